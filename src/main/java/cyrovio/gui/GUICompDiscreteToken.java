/*
 * Sets and clears discrete tokens on the places whose nodes are selected in the active editor
 * session. Both buttons rebuild a PetriNet from the graph and find each selected node's place by
 * searching the nodes of every place. changeValue runs only if the net's tokens are discrete or
 * there are none. It then replaces each place's tokens with the chosen number of unit tokens, as
 * long as that number fits the place capacity. The remove button clears all tokens through
 * removeElements.
 */
package cyrovio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Node;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenDiscrete;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.PetriNetType;

/**
 * The discrete token GUI-component. Extends the abstract GUI component and adds the components to change and remove the values from
 * the discrete token.
 *
 */
public class GUICompDiscreteToken extends AbstractGUIComp {

	private static final long serialVersionUID = 1L;

	public GUICompDiscreteToken() {
		super();
		// The spinner starts at 1 and allows whole numbers from 0 to Integer.MAX_VALUE in steps of
		// 1.
		SpinnerNumberModel model = new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1);
		spinner.setModel(model);
		addKeyListener();

		changeBtn.setText("<html>Change Token <small>(discrete)");
		removeBtn.setText("<html>Remove Token");
		removeBtn.setToolTipText("Removes the tokens from all selected places");
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pn = createPetriNet();
				if (pn == null) {
					return;
				}

				for (Node nd : MainFrame.getInstance().getActiveEditorSession().getSelectionModel().getActiveSelection()
						.getNodes()) {

					Place place = null;
					// If several places hold the node, the last one found wins; a node that
					// belongs to no place is skipped.
					for (Place p : pn.getAllPlaces()) {
						for (Node node : p.getNodes()) {
							if (node.equals(nd)) {
								place = p;
							}
						}
					}

					if (place != null) {
						removeElements(place);
					}
				}
			}
		});
	}

	@Override
	public void changeValue() {
		PetriNet pn = createPetriNet();
		if (pn == null) {
			return;
		}

		PetriNetType type = PetriNetType.getTokenType(pn.getAllPlaces());
		// Discrete tokens are only accepted when the places hold discrete tokens or no tokens at
		// all (EMPTY).
		if (type.equals(PetriNetType.DISCRETE) || type.equals(PetriNetType.EMPTY)) {
			// The count is parsed from the spinner's plain value, which the integer model keeps
			// whole.
			int count = Integer.valueOf(spinner.getValue().toString());
			if (MainFrame.getInstance().getActiveEditorSession().getSelectionModel().getActiveSelection() == null)
				return;
			for (Node nd : MainFrame.getInstance().getActiveEditorSession().getSelectionModel().getActiveSelection()
					.getNodes()) {

				Place place = null;
				for (Place p : pn.getAllPlaces()) {
					for (Node node : p.getNodes()) {
						if (node.equals(nd)) {
							place = p;
						}
					}
				}

				if (place != null) {
					// The capacity is parsed as a double, so an integer count is compared against
					// it directly.
					double capacity = Double.parseDouble(place.getCapacity().getValue().toString());
					// first remove all token from the place
					place.removeAllToken();

					// Tokens are already cleared before these checks, so a count of 0 just empties
					// the place, and a count over capacity also leaves it empty. Example: with
					// capacity 3.0, a count of 2 gives two tokens, while 5 shows the dialog.
					if (count == 0) {
						continue;
					} else if (count <= capacity) {
						// A count is stored as that many TokenDiscrete(1) tokens, not as one token
						// holding the count.
						for (int i = 0; i < count; i++) {
							place.addToken(new TokenDiscrete(1));
						}
						notifyAttributeListener();
					} else {
						MainFrame
								.showMessageDialog(
										"<html>The token weight is higher than the place capacity. Increase the place capacity or remove token from the place",
										"Discrete Token Error");
					}
				}
			}
		} else {
			// This branch runs for any other token type, and no place is changed.
			MainFrame.showMessageDialog("<html>The Petri-Net already contains non-discrete tokens.",
					"Continuous Token Error");
		}
	}

	@Override
	public void removeElements(Place place) {
		place.removeAllToken();
		notifyAttributeListener();
	}

	/**
	 * Tokens exist only on places, so the transition and arc overloads do nothing.
	 */
	@Override
	public void removeElements(Transition transition) {
	}

	@Override
	public void removeElements(AbstractArc arc) {
	}

	@Override
	public void showAttr(PetriNetType pnType, Object value) {
		// A "~" in the editor is replaced by assigning the text field's own value back to it,
		// which formats its text again.
		spinner.setValue(value);
		if (((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getText().equals("~")) {
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setValue(
					((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getValue());
		}
	}

}
