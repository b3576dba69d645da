/*
 * Edits the arc weights of the arcs whose edges are selected in the active editor session. The
 * change button goes through changeValue, which rebuilds a PetriNet from the graph, finds each
 * selected edge's arc and sets or clears its weight. The remove button wraps each selected
 * directed edge in a new arc object and clears its weight through removeElements. Each edit is
 * followed by notifyAttributeListener.
 */
package cyrovio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Edge;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.ArcWeight;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.PetriNetType;

/**
 * The arc-weight GUI-component. Extends the abstract GUI component and adds the components to change and remove the values from the
 * arc weights.
 *
 */
public class GUICompArcWeight extends AbstractGUIComp {

	private static final long serialVersionUID = 1L;

	public GUICompArcWeight() {
		super();
		changeBtn.setText("<html>Change Arc-Weight");
		removeBtn.setText("<html>Remove ArcWeight");
		removeBtn
				.setToolTipText("Removes the Arc-Weight from a arc or from all selected arcs (all arcs must have the same Arc-Weight)");
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The net is stored in the inherited pn field; a null net means there is nothing
				// to edit, so the click is ignored.
				pn = createPetriNet();
				if (pn == null) {
					return;
				}

				for (Edge ed : MainFrame.getInstance().getActiveEditorSession().getSelectionModel()
						.getActiveSelection().getEdges()) {
					// Only directed edges are treated as arcs; undirected edges in the selection
					// are skipped.
					if (ed.isDirected()) {
						removeElements(new AbstractArc(ed) {
						});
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

		// The weight is read once before the loop, so every selected arc gets the same weight.
		double weight = Double.valueOf(spinner.getValue("#.######").toString());
		if (MainFrame.getInstance().getActiveEditorSession().getSelectionModel().getActiveSelection() == null)
			return;

		for (Edge ed : MainFrame.getInstance().getActiveEditorSession().getSelectionModel().getActiveSelection().getEdges()) {

			AbstractArc arc = null;
			// The last arc holding this edge wins; an edge that belongs to no arc is passed over.
			for (AbstractArc a : pn.getAllArcs()) {
				for (Edge edge : a.getEdges()) {
					if (edge.equals(ed)) {
						arc = a;
					}
				}
			}
			if (arc == null)
				continue;

			// A weight of 1 or 0 is stored as no weight at all, so the arc's weight is removed;
			// any other value is set.
			if (weight != 1 && weight != 0) {
				// In a discrete net the value is truncated, so 2.7 becomes an ArcWeight of 2;
				// otherwise the double is kept as entered.
				if (PetriNetType.getType(graph).equals(PetriNetType.DISCRETE)) {
					arc.addArcWeight(new ArcWeight((int) weight));
				} else {
					arc.addArcWeight(new ArcWeight(weight));
				}
				notifyAttributeListener();
			} else {
				arc.removeArcWeight();
				notifyAttributeListener();
			}
		}
	}

	/**
	 * Arc weights exist only on arcs, so the place and transition overloads do nothing.
	 */
	@Override
	public void removeElements(Place place) {
	}

	@Override
	public void removeElements(Transition transition) {
	}

	@Override
	public void removeElements(AbstractArc arc) {
		arc.removeArcWeight();
		notifyAttributeListener();
	}

	@Override
	public void showAttr(PetriNetType pnType, Object value) {
		// If the editor shows "~" after this, the text field's current value is assigned back to
		// it, so the field formats its text again from that value.
		spinner.setValue(value);
		if (((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getText().equals("~")) {
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setValue(
					((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getValue());
		}
	}

}
