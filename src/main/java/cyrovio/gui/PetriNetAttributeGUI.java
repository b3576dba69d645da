package cyrovio.gui;

import info.clearthought.layout.TableLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.selection.SelectionEvent;
import org.graffiti.selection.SelectionListener;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenContinuous;
import cyrovio.petrinetelements.misc.PetriNetType;

/**
 * The GUI-Component called the PetriNetAttributeGUI is responsible for
 * showing and modifying the different Attributes of Place and Arc
 * of Petri-Net.
 * Each attribute has a default value, which are listed in the following:
 * Place:
 * 		- Discrete-Token Default Value: 0
 * 		- Continuous-Token Default Value: 0
 * 		- Capacity: 0 - means unlimited Capacity
 * Arc:
 *  	- ArcWeight: 1
 * @see GUICompDiscreteToken
 * @see GUICompContinuousToken
 * @see GUICompPlaceCapacity
 * @see GUICompArcWeight
 *
 */
public class PetriNetAttributeGUI extends JComponent implements SelectionListener, AttributeChanged {
	private static final long serialVersionUID = 1L;
	/**
	 * Current Graph of the workspace.
	 */
	private Graph graph;
	/**
	 * Responsible for displaying and modifying of the discrete token.
	 */
	private AbstractGUIComp discreteTokenComp;
	/**
	 * Responsible for displaying and modifying of the continuous token.
	 */
	private AbstractGUIComp continuousTokenComp;
	/**
	 * Responsible for displaying and modifying of place capacity.
	 */
	private AbstractGUIComp placeCapacityComp;
	/**
	 * Responsible for displaying and modifying of arc weight.
	 */
	private AbstractGUIComp arcWeigtComp;
	/**
	 * Type of Petri-Net in the current graph.
	 */
	private PetriNetType type = PetriNetType.EMPTY;
	/**
	 * Text shown in a spinner when the selected elements hold differing values.
	 */
	private String emptyString = "~";

	/**
	 * Constructor for class PetriNetAttributeGUI
	 */
	public PetriNetAttributeGUI() {
		buildGUI();
	}

	/**
	 * Builds the GUI of PetriNetAttributeGUI.
	 */
	private void buildGUI() {
		// The component is cleared first, so rebuilding does not add a second panel.
		removeAll();
		setLayout(new TableLayout(new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		JPanel jp = new JPanel();
		double[][] panelProps = new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED,
						TableLayout.PREFERRED, TableLayout.PREFERRED } };
		jp.setLayout(new TableLayout(panelProps));
		jp.setBorder(BorderFactory.createTitledBorder("Petri-Net attributes"));
		jp.setOpaque(false);

		jp.add((discreteTokenComp = new GUICompDiscreteToken()), "0,0");
		discreteTokenComp.addAttributeListener(this);
		jp.add((continuousTokenComp = new GUICompContinuousToken()), "0,1");
		continuousTokenComp.addAttributeListener(this);
		jp.add((placeCapacityComp = new GUICompPlaceCapacity()), "0,2");
		placeCapacityComp.addAttributeListener(this);
		jp.add((arcWeigtComp = new GUICompArcWeight()), "0,3");
		arcWeigtComp.addAttributeListener(this);

		add(jp, "0,0");
		// Registers for selection changes, which refresh the places and arcs shown.
		MainFrame.getInstance().addSelectionListener(this);
	}

	/**
	 * The sub-components are told about the new graph before it is stored here. With a null graph
	 * the type is not recomputed, so the previous type and spinner models stay in place.
	 */
	public void graphChanged(Graph graph) {
		discreteTokenComp.graphChanged(graph);
		continuousTokenComp.graphChanged(graph);
		placeCapacityComp.graphChanged(graph);
		arcWeigtComp.graphChanged(graph);
		this.graph = graph;
		if (graph == null) {
			return;
		}
		attributeChanged();
	}

	@Override
	public void selectionChanged(SelectionEvent e) {
		// Places are refreshed before arcs, and both use the type last set by attributeChanged.
		refreshPlaces();
		refreshArcs();
	}

	/**
	 * It reads out the selected places in the current graph
	 * and returns as List of selected places.
	 * @return selected places.
	 */
	private List<Place> getSelectedPlaces() {
		// Returns null, not an empty list, when nothing is actively selected or no selected node
		// is a place. Callers test for null to fall back to the defaults.
		List<Place> places = new ArrayList<Place>();
		if (MainFrame.getInstance().getActiveEditorSession()
				.getSelectionModel().getActiveSelection() == null) {
			return null;
		}
		Collection<Node> nodes = MainFrame.getInstance().getActiveEditorSession()
				.getSelectionModel().getActiveSelection()
				.getNodes();
		for (Node node : nodes) {
			if (Place.isPlace(node)) {
				places.add(new Place(node));
			}
		}
		if (places.size() == 0)
			return null;
		return places;
	}

	/**
	 * It reads out the selected arcs in the current graph
	 * and returns as List of selected arcs.
	 * @return selected arcs.
	 */
	private List<AbstractArc> getSelectedArcs() {
		// Only directed edges are treated as arcs. Returns null when there is no active selection
		// or no directed edge is selected.
		List<AbstractArc> arcs = new ArrayList<AbstractArc>();
		if (MainFrame.getInstance().getActiveEditorSession()
				.getSelectionModel().getActiveSelection() == null) {
			return null;
		}
		for (Edge edge : MainFrame.getInstance().getActiveEditorSession()
				.getSelectionModel().getActiveSelection()
				.getEdges()) {
			if (edge.isDirected()) {
				// The anonymous subclass lets the abstract arc type wrap the edge directly.
				arcs.add(new AbstractArc(edge) {
				});
			}
		}
		if (arcs.size() == 0)
			return null;
		return arcs;
	}

	/**
	 * Based on the type of Petri-Net, it adjusts the display of various
	 * attributes.
	 */
	private void changeGuiAttributes() {
		if (type.equals(PetriNetType.EMPTY)) {
			continuousTokenComp.setEnabled(true);
			discreteTokenComp.setEnabled(true);
			// Spinner models are rebuilt as doubles (minimum 0.0, step 0.1) only when the current
			// value is still an Integer or is zero, so an already-double model keeps its value.
			// The current value is carried over into the new model, and the key listener is
			// re-added because the model changed.
			if (placeCapacityComp != null
					&& ((placeCapacityComp.getSpinner().getModel().getValue() instanceof Integer)
					|| Double.valueOf(placeCapacityComp.getSpinner()
							.getModel().getValue().toString()) == 0.0)) {
				placeCapacityComp
						.getSpinner()
						.setModel(
								new SpinnerNumberModel(Double
										.parseDouble(placeCapacityComp
												.getSpinner().getValue()
												.toString()), 0.0,
										Double.MAX_VALUE, 0.1));
				placeCapacityComp.addKeyListener();
			}
			if (arcWeigtComp != null
					&& ((arcWeigtComp.getSpinner().getModel().getValue() instanceof Integer)
					|| Double.valueOf(arcWeigtComp.getSpinner()
							.getModel().getValue().toString()) == 0.0)) {
				arcWeigtComp.getSpinner().setModel(
						new SpinnerNumberModel(Double
								.parseDouble(arcWeigtComp.getSpinner()
										.getValue().toString()), 0.0,
								Double.MAX_VALUE, 0.1));
				arcWeigtComp.addKeyListener();
			}
			// With no net type, every field shows its default: 0 tokens, capacity 0 (unlimited)
			// and arc weight 1.
			discreteTokenComp.showAttr(null, 0);
			continuousTokenComp.showAttr(null, 0);
			placeCapacityComp.showAttr(null, 0);
			arcWeigtComp.showAttr(null, 1);
		} else if (type.equals(PetriNetType.DISCRETE)) {
			discreteTokenComp.setEnabled(true);
			continuousTokenComp.setEnabled(false);
			// For a discrete net, the models become integer models (minimum 0, step 1). The
			// current value is truncated by the (int) cast, so 2.7 becomes 2.
			if (placeCapacityComp != null
					&& ((placeCapacityComp.getSpinner().getModel().getValue() instanceof Double)
					|| Double.valueOf(placeCapacityComp.getSpinner()
							.getModel().getValue().toString()) == 0.0)) {
				placeCapacityComp
						.getSpinner()
						.setModel(
								new SpinnerNumberModel((int) Double
										.parseDouble(placeCapacityComp
												.getSpinner().getValue()
												.toString()), 0,
										Integer.MAX_VALUE, 1));
				placeCapacityComp.addKeyListener();
			}
			if (arcWeigtComp != null
					&& ((arcWeigtComp.getSpinner().getModel().getValue() instanceof Double)
					|| Double.valueOf(arcWeigtComp.getSpinner()
							.getModel().getValue().toString()) == 0.0)) {
				arcWeigtComp.getSpinner().setModel(
						new SpinnerNumberModel((int) Double
								.parseDouble(arcWeigtComp.getSpinner()
										.getValue().toString()), 0,
								Integer.MAX_VALUE, 1));
				arcWeigtComp.addKeyListener();
			}
		} else if (type.equals(PetriNetType.CONTINUOUS)) {
			continuousTokenComp.setEnabled(true);
			discreteTokenComp.setEnabled(false);
			if (placeCapacityComp != null
					&& ((placeCapacityComp.getSpinner().getModel().getValue() instanceof Integer)
					|| Double.valueOf(placeCapacityComp.getSpinner()
							.getModel().getValue().toString()) == 0.0)) {
				placeCapacityComp
						.getSpinner()
						.setModel(
								new SpinnerNumberModel(Double
										.parseDouble(placeCapacityComp
												.getSpinner().getValue()
												.toString()), 0.0,
										Double.MAX_VALUE, 0.1));
				placeCapacityComp.addKeyListener();
			}
			if (arcWeigtComp != null
					&& ((arcWeigtComp.getSpinner().getModel().getValue() instanceof Integer)
					|| Double.valueOf(arcWeigtComp.getSpinner()
							.getModel().getValue().toString()) == 0.0)) {
				arcWeigtComp.getSpinner().setModel(
						new SpinnerNumberModel(Double
								.parseDouble(arcWeigtComp.getSpinner()
										.getValue().toString()), 0.0,
								Double.MAX_VALUE, 0.1));
				arcWeigtComp.addKeyListener();
			}
		}
	}

	@Override
	public void selectionListChanged(SelectionEvent e) {
	}

	@Override
	public void attributeChanged() {
		// The net type is derived from the whole graph again on every attribute edit, so the
		// spinner models follow the type after each change.
		type = PetriNetType.getType(graph);
		changeGuiAttributes();
	}

	/**
	 * Refreshes the displaying of the attributes of a place on GUI.
	 * if more then one place is selected, the places will be compared.
	 * Are all selected places considering the specific attribute the same?
	 * Yes, then display the attribute from one place, i.e. from the first one.
	 * No, then display empty JSpinner for the given attribute.
	 */
	private void refreshPlaces() {
		List<Place> places = getSelectedPlaces();
		if (places == null) {
			discreteTokenComp.showAttr(null, 0);
			continuousTokenComp.showAttr(null, 0);
			placeCapacityComp.showAttr(null, 0);
			return;
		}
		// Every selected place is visited, but when all of them agree each pass shows the same
		// value. When they differ, each pass writes the "~" marker into the editor text field
		// without changing the spinner model.
		for (Place place : places) {
			switch (type) {
				case DISCRETE:
					if (!isDifferentTokenDiscreteValues(places))
						discreteTokenComp.showAttr(type, place
								.getTokensDiscrete().size());
					else {
						((JSpinner.DefaultEditor) discreteTokenComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					if (!isDifferentCapacityDiscreteValues(places)) {
						// A stored capacity of Integer.MAX_VALUE is shown as 0, the value that
						// means unlimited. For example, 2147483647 is displayed as 0.
						int capa = (int) (Double.parseDouble(place.getCapacity()
								.getValue().toString()));
						placeCapacityComp.showAttr(type, (capa == Integer.MAX_VALUE) ? 0
								: capa);
					} else {
						((JSpinner.DefaultEditor) placeCapacityComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					break;
				case CONTINUOUS:
					if (!isDifferentTokenContinuousValues(places))
						continuousTokenComp.showAttr(type,
								getTokenContinuousValue(place));
					else {
						((JSpinner.DefaultEditor) continuousTokenComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					if (!isDifferentCapacityContinuousValues(places)) {
						double value = Double.parseDouble(place.getCapacity()
								.getValue().toString());
						placeCapacityComp.showAttr(type, (value == Integer.MAX_VALUE) ? 0
								: value);
					} else {
						((JSpinner.DefaultEditor) placeCapacityComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					break;
				// With no net type, only capacity is refreshed, and the comparison uses the
				// exact double check, as the value is shown as a double.
				case EMPTY:
					if (!isDifferentCapacityContinuousValues(places)) {
						double capa = Double.parseDouble(place.getCapacity()
								.getValue().toString());
						placeCapacityComp.showAttr(type, capa == Integer.MAX_VALUE ? 0
								: capa);
					} else {
						((JSpinner.DefaultEditor) placeCapacityComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					break;
			}

		}
	}

	/**
	 * Returns true when the discrete token counts of the selected places are not all equal. A list
	 * of zero or one place always gives false.
	 */
	private boolean isDifferentTokenDiscreteValues(List<Place> places) {
		if (places.size() <= 1)  return false;
		int count = places.get(0).getTokensDiscrete().size();
		for (Place p : places) {
			if (count != p.getTokensDiscrete().size())
				return true;
		}
		return false;
	}

	private boolean isDifferentTokenContinuousValues(List<Place> places) {
		if (places.size() <= 1)  return false;
		// -1 marks that no previous value has been read yet. A real sum of -1 is therefore also
		// treated as "no previous value".
		double before = -1, set = 0;
		for (Place p : places) {
			set = getTokenContinuousValue(p);
			if ((before != set) && (before != -1))
				return true;
			before = set;
		}
		return false;
	}

	/**
	 * Capacities are parsed as doubles and truncated to int before comparing, so 3.0 and 3.9 are
	 * treated as the same.
	 */
	private boolean isDifferentCapacityDiscreteValues(List<Place> places) {
		if (places.size() <= 1)  return false;
		int count = (int) (Double.parseDouble(places.get(0).getCapacity()
				.getValue().toString()));
		for (int i = 1; i < places.size(); i++) {
			Place p = places.get(i);
			int value = (int) (Double.parseDouble(p.getCapacity().getValue()
					.toString()));
			if (count != value)
				return true;
		}

		return false;
	}

	/**
	 * Compares capacities exactly as doubles, so 3.0 and 3.9 count as different.
	 */
	private boolean isDifferentCapacityContinuousValues(List<Place> places) {
		if (places.size() <= 1)  return false;
		double count = Double.parseDouble(places.get(0).getCapacity()
				.getValue().toString());
		for (int i = 1; i < places.size(); i++) {
			Place p = places.get(i);
			double value = Double.parseDouble((p.getCapacity().getValue()
					.toString()));
			if (count != value)
				return true;
		}

		return false;
	}

	/**
	 * Calculates the sum of continuous token set on the place.
	 */
	private double getTokenContinuousValue(Place place) {
		double value = 0;
		for (TokenContinuous c : place.getTokensContinuous()) {
			value += c.getValue();
		}
		return value;
	}

	/**
	 * Refreshes the displaying of the attributes of a arc on GUI.
	 * If more then one arc is selected, the arcs will be compared.
	 * Are all selected arcs considering the specific attribute the same?
	 * Yes, then display the attribute from one arc, i.e. from the first one.
	 * No, then display empty JSpinner for the given attribute.
	 */
	private void refreshArcs() {
		List<AbstractArc> arcs = getSelectedArcs();
		// With no arc selected, the weight field shows its default of 1.
		if (arcs == null) {
			arcWeigtComp.showAttr(null, 1);
			return;
		}
		for (Iterator<AbstractArc> it = arcs.iterator(); it.hasNext();) {
			AbstractArc arc = it.next();
			switch (type) {
				case DISCRETE:
					if (!isDifferentArcWeightDiscreteValues(arcs))
						arcWeigtComp.showAttr(type, (int) (Double
								.parseDouble(arc.getArcWeight().getValue()
										.toString())));
					else {
						((JSpinner.DefaultEditor) arcWeigtComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					break;
				case CONTINUOUS:
					if (!isDifferentArcWeightContinuousValues(arcs))
						arcWeigtComp.showAttr(type,
								(Double.parseDouble(arc.getArcWeight().getValue()
										.toString())));
					else {
						((JSpinner.DefaultEditor) arcWeigtComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					break;
				case EMPTY:
					// With no net type, arc weights are compared and shown as doubles.
					if (!isDifferentArcWeightContinuousValues(arcs)) {
						double arcWeight = Double.parseDouble(arc.getArcWeight()
								.getValue().toString());
						arcWeigtComp.showAttr(type, arcWeight);
					} else {
						((JSpinner.DefaultEditor) arcWeigtComp.getSpinner().getEditor()).getTextField().setText(emptyString);
					}
					break;
			}
		}
	}

	/**
	 * Weights are truncated to int before comparing, so 2.0 and 2.5 count as equal.
	 */
	private boolean isDifferentArcWeightDiscreteValues(List<AbstractArc> arcs) {
		if (arcs.size() <= 1)  return false;
		int count = (int) (Double.parseDouble(arcs.get(0).getArcWeight()
				.getValue().toString()));
		for (int i = 1; i < arcs.size(); i++) {
			AbstractArc a = arcs.get(i);
			int value = (int) (Double.parseDouble(a.getArcWeight().getValue()
					.toString()));
			if (count != value)
				return true;
		}

		return false;
	}

	/**
	 * Weights are compared exactly as doubles.
	 */
	private boolean isDifferentArcWeightContinuousValues(List<AbstractArc> arcs) {
		if (arcs.size() <= 1)  return false;
		double count = Double.parseDouble(arcs.get(0).getArcWeight().getValue()
				.toString());
		for (int i = 1; i < arcs.size(); i++) {
			AbstractArc a = arcs.get(i);
			double value = (Double.parseDouble(a.getArcWeight().getValue()
					.toString()));
			if (count != value)
				return true;
		}
		return false;
	}
}
