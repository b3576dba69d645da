/*
 * Sets and clears continuous tokens on the places whose nodes are selected in the active editor
 * session. Both buttons rebuild a PetriNet from the graph and find each selected node's place by
 * searching the nodes of every place. changeValue runs only if the net's tokens are continuous or
 * there are none. It then replaces each place's tokens with a single continuous token that must
 * fit the place capacity. The remove button clears all tokens through removeElements.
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
import cyrovio.petrinetelements.TokenContinuous;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.PetriNetType;

/**
 * The continuous token GUI-component. Extends the abstract GUI component and adds the components to change and remove the values from
 * the continuous token.
 */
public class GUICompContinuousToken extends AbstractGUIComp {

	private static final long serialVersionUID = 1L;

	public GUICompContinuousToken() {
		super();
		// The spinner starts at 5.0, allows values from 0.0 up to Double.MAX_VALUE and steps by
		// 0.1.
		SpinnerNumberModel model = new SpinnerNumberModel(5.0, 0.0, Double.MAX_VALUE, 0.1);
		spinner.setModel(model);
		addKeyListener();

		changeBtn.setText("<html>Change Token <small>(continuous)");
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
		// Continuous tokens are only accepted when the places hold continuous tokens or no tokens
		// at all (EMPTY).
		if (type.equals(PetriNetType.CONTINUOUS) || type.equals(PetriNetType.EMPTY)) {
			double value = Double.valueOf(spinner.getValue("#.######").toString());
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
					// The capacity is read as text and parsed, so it is compared with the token
					// value as a double.
					double capacity = Double.parseDouble(place.getCapacity().getValue().toString());
					// first remove all token from the place
					place.removeAllToken();

					// Tokens are already cleared before these checks, so a value of 0 just empties
					// the place, and a value over capacity also leaves it empty. Example: with
					// capacity 3.0, a value of 2.5 gives one TokenContinuous(2.5), while 4.0 shows
					// the dialog.
					if (value == 0) {
						continue;
					} else if (value <= capacity) {
						place.addToken(new TokenContinuous(value));
						notifyAttributeListener();
					} else {
						MainFrame
								.showMessageDialog(
										"<html>The token weight is higher than the place capacity. Increase the place capacity or remove token from the place",
										"Continuous Token Error");
					}
				}
			}
		} else {
			// This branch runs for any other token type, and no place is changed.
			MainFrame.showMessageDialog("<html>The Petri-Net already contains non-continous tokens.",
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
