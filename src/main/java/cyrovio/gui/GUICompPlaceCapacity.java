/*
 * Sets and clears the capacity of the places whose nodes are selected in the active editor
 * session. Both buttons rebuild a PetriNet from the graph and find each selected node's place by
 * searching the nodes of every place. changeValue adds up the tokens already on each place and
 * only sets a capacity that can hold them. The remove button drops the capacity through
 * removeElements.
 */
package cyrovio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Node;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.Capacity;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenContinuous;
import cyrovio.petrinetelements.TokenDiscrete;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.PetriNetType;

/**
 * The place-capacity GUI-component. Extends the abstract GUI component and adds the components to change and remove the values from
 * the capacity.
 *
 */
public class GUICompPlaceCapacity extends AbstractGUIComp {

	private static final long serialVersionUID = 1L;

	public GUICompPlaceCapacity() {
		super();

		changeBtn.setText("<html>Change Place-Capacity");
		removeBtn.setText("<html>Remove Capacity");
		removeBtn
				.setToolTipText("Removes the capacity from a place or from all selected places (all places must have the same capacity)");
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The net is stored in the inherited pn field; a null net means there is nothing
				// to edit, so the click is ignored.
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

		// The capacity is read once before the loop, so every selected place is checked against
		// the same value.
		double capacity = Double.valueOf(spinner.getValue("#.######").toString());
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
				// Discrete tokens add their integer value and continuous tokens add their double
				// value, so tokens of 1, 1 and 0.5 give 2.5; tokens of any other class add
				// nothing.
				double tokenWeight = 0;
				// iterate through all token at this place
				for (AbstractToken token : place.getTokens()) {
					if (token instanceof TokenDiscrete) {
						// if the token is discrete sum up as integer
						tokenWeight += ((TokenDiscrete) token).getValue().intValue();
					} else if (token instanceof TokenContinuous) {
						// if the token is continuous sum up as double
						tokenWeight += ((TokenContinuous) token).getValue();
					}
				}

				// A capacity of 0 removes the place's capacity instead of setting one.
				if (capacity == 0) {
					place.removeCapacity();
				} else if (tokenWeight <= capacity) {
					if (PetriNetType.getType(graph).equals(PetriNetType.DISCRETE)) {
						place.addCapacity(new Capacity((int) capacity));
					} else {
						place.addCapacity(new Capacity(capacity));
					}
					notifyAttributeListener();
				} else {
					MainFrame
							.showMessageDialog(
									"The token weight is height as the place capacity. Increase the place capacity or remove token from the place",
									"Capacity Error");
				}
			}
		}
	}

	@Override
	public void removeElements(Place place) {
		place.removeCapacity();
		notifyAttributeListener();
	}

	/**
	 * Capacity belongs only to places, so the transition and arc overloads do nothing.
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
