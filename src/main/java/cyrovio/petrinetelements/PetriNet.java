package cyrovio.petrinetelements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import misc.MatrixOperation;

import org.AttributeHelper;
import org.ErrorMsg;
import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;

import melnedex.PNJFern;
import melnedex.Translation;

import pipe.analysis.Matrix;

import cyrovio.attribute.HideArcWeightAttribute;
import cyrovio.attribute.HideCapacityAttribute;
import cyrovio.attribute.HideLabelAttribute;
import cyrovio.attribute.HideTokenAttribute;
import cyrovio.petrinetelements.cpn.Marking;
import cyrovio.petrinetelements.misc.Check;
import cyrovio.petrinetelements.misc.HelperPNMergeNodes;
import cyrovio.petrinetelements.misc.HideArcWeight;
import cyrovio.petrinetelements.misc.HideCapacity;
import cyrovio.petrinetelements.misc.HideLabel;
import cyrovio.petrinetelements.misc.HideToken;
import cyrovio.validation.Validator;

/**
 * This class is the local representation of a Petri net. The complete Petri net
 * structure is collected in an object of this class. For simulation and
 * analytical operation
 */
public class PetriNet {
	public static Integer CAPACITY_MAX_VALUE = Integer.MAX_VALUE;
	public static TransitionRule TRANSITION_RULE = TransitionRule.STRONG_WITH_SIDE_CONDITION;

	// Petri Net Elements
	private Graph graph;
	private PlaceList places;
	private List<Transition> transitions;
	private List<AbstractArc> arcs;

	// External Events like start or stop
	private List<PetriNetListener> listener;

	private double[] capacityVector;
	private MatrixOperation mo;
	private Library library;

	public PetriNet() {
		this(null);
	}

	public PetriNet(Graph graph) {
		this.graph = graph;

		this.places = new PlaceList();
		this.transitions = new ArrayList<Transition>();
		this.arcs = new ArrayList<AbstractArc>();

		this.listener = new ArrayList<PetriNetListener>();

		this.capacityVector = new double[0];
	}

	/**
	 * 
	 * @return the current Cyrovio graph
	 */
	public Graph getGraph() {
		return this.graph;
	}

	/**
	 * 
	 * @param graph
	 *            the graph the Petri net is built from
	 * @param transformPetriNet
	 *            if <code>true</code>, nodes with the same label are merged and
	 *            reversible transitions are created
	 * @return <code>true</code> if no errors occurs while creating the Petri Net
	 *         otherwise <code>false</code>
	 */
	public synchronized boolean createPetriNet(Graph graph, boolean transformPetriNet) {
		this.graph = graph;
		if (this.graph != null) {
			if (new Validator().isPNCorrectSilent(this.graph)) {
				if (this.createPetriNet2(this.graph, transformPetriNet)) {
					// The capacity vector is filled only after a successful build, in the same
					// order as the places list, so that index p matches row p of the matrices and
					// the marking arrays.
					this.capacityVector = this.createCapacityArray(this.places);
					return true;
				}
				return false;
			} else {
				ErrorMsg.addErrorMessage("No valid graph!");
			}
		}
		return false;
	}

	/**
	 * Creates the Petri net.
	 */
	private boolean createPetriNet2(Graph graph, boolean transformPetriNet) {
		Translation translate = new Translation(graph);
		translate.labels2PetriNetAttributes();
		for (Node node : graph.getNodes()) {
			NodePN nodePN = new NodePN(node);

			// Ignore nodes that not be considered
			if (nodePN.getIgnoreNode().getValue()) {
				continue;
			}

			// Create Transition Objects based on an given node
			if (Transition.isTransition(node)) {
				Transition transition = new Transition(node);
				this.transitions.add(transition);
			} else {
				continue;
			}

			// Create InArcs from Places to Transitions
			for (Edge edge : node.getDirectedInEdges()) {
				// A place shared by several transitions is created only once; later edges reuse
				// the same Place object so that all arcs point at one shared token store.
				if (!this.places.contains(edge.getSource())) {
					Place place = new Place(edge.getSource());
					// An ignored place is skipped before it is added, so it gets no arc and no
					// later edge can find it in the list; each such edge creates and discards a
					// new Place again.
					if (place.getIgnoreNode().getValue()) {
						continue;
					}
					this.places.add(place);
					// The arc is tied to the last transition added, which is the one created for
					// the current node, so this lookup depends on adding the transition before its
					// arcs.
					InArc inArc = new InArc(place, this.transitions.get(this.transitions.size() - 1), edge);
					this.arcs.add(inArc);
					// The capacity check runs only when a place is first created. A failure
					// returns at once and leaves the places, transitions and arcs built so far in
					// the lists.
					if (!this.isTokenCapacityCorrect(place)) {
						return false;
					}
				} else {
					Place place = this.places.get(this.places.indexOf(edge.getSource()));
					InArc inArc = new InArc(place, this.transitions.get(this.transitions.size() - 1), edge);
					this.arcs.add(inArc);
				}
			}

			// Create OutArcs from Transitions to Places
			for (Edge edge : node.getDirectedOutEdges()) {
				if (!this.places.contains(edge.getTarget())) {
					Place place = new Place(edge.getTarget());
					if (place.getIgnoreNode().getValue()) {
						continue;
					}
					this.places.add(place);
					OutArc outArc = new OutArc(this.transitions.get(this.transitions.size() - 1), place, edge);
					this.arcs.add(outArc);
					if (!this.isTokenCapacityCorrect(place)) {
						return false;
					}
				} else {
					Place place = this.places.get(this.places.indexOf(edge.getTarget()));
					OutArc outArc = new OutArc(this.transitions.get(this.transitions.size() - 1), place, edge);
					this.arcs.add(outArc);
				}
			}

		}

		if (transformPetriNet) {
			/*
			 * Merge all transitions and places with same label
			 */
			HelperPNMergeNodes.mergeNodesWithSameLabel(graph.getNodes(), this);

			/*
			 * Check which transitions are reversible. Create OutArc or InArc
			 * for one activated direction. The other direction does not be
			 * considered because the other reversible transition represents
			 * this direction
			 */
			boolean reversibleIn 	= false;
			boolean reversibleOut 	= false;
			
			List<Transition> tempTransition = new ArrayList<Transition>();
			for (Transition transition : this.transitions) {
				reversibleIn = false;
				reversibleOut = false;
				// A second Transition is built on the same graph node to carry the backward
				// direction, so two transitions can share one node and getAllSelectedTransitions
				// returns both for that node.
				Transition t = new Transition(transition.getNode());
				List<InArc> tempInArc = new ArrayList<InArc>();
				List<OutArc> tempOutArc = new ArrayList<OutArc>();
				for (InArc inArc : transition.getInArcs()) {
					if (Check.isReversibleEdge(inArc.getEdge())) {
						// Reversible in-edges become out-arcs of the backward transition and
						// reversible out-edges become in-arcs, so the edge direction is swapped
						// while the edge object is shared.
						tempOutArc.add(new OutArc(t, inArc.getPlace(), inArc.getEdge()));
						reversibleIn = true;
					}
				}
				for (OutArc outArc : transition.getOutArcs()) {
					if (Check.isReversibleEdge(outArc.getEdge())) {
						tempInArc.add(new InArc(outArc.getPlace(), t, outArc.getEdge()));
						reversibleOut = true;
					}
				}
				// The backward transition is kept only when the transition has reversible edges on
				// both sides. With only one side, the collected arcs are dropped and no reverse
				// pair is linked.
				if (reversibleIn && reversibleOut) {
					this.arcs.addAll(tempInArc);
					this.arcs.addAll(tempOutArc);
					t.setRevTransition(true);
					t.setReversibleTransition(transition);
					transition.setReversibleTransition(t);
					tempTransition.add(t);
				}
			}
			// Reverse transitions are appended after the loop because adding them while iterating
			// this.transitions would throw ConcurrentModificationException. Their positions
			// therefore follow all forward transitions.
			this.transitions.addAll(tempTransition);
		}
		return true;
	}

	/**
	 * Checks if the number of tokens are not greater than the capacity.
	 * 
	 * @param place
	 *            The Place that will be investigated.
	 * @return <code>true</code> if the token are correct
	 */
	private boolean isTokenCapacityCorrect(Place place) {
		double tokenWeight = 0;
		for (AbstractToken token : place.getTokens()) {
			if (token instanceof TokenDiscrete) {
				tokenWeight += ((TokenDiscrete) token).getValue();
			} else if (token instanceof TokenContinuous) {
				tokenWeight += ((TokenContinuous) token).getValue();
			}
		}

		// The capacity is read through its string form, so a value that does not parse as a number
		// throws NumberFormatException here.
		double capacity = Double.parseDouble(place.getCapacity().getValue().toString());
		// A capacity of 0 is treated as unlimited, so any token weight passes. For example, 5
		// tokens with capacity 3 fail, and 5 tokens with capacity 0 pass.
		if (tokenWeight > capacity && capacity != 0) {
			MainFrame.showMessageDialog("The token weight is to height or the place capycity is to low", "Error");
			return false;
		}

		return true;
	}

	/**
	 * 
	 * @return an ArrayList of Place objects
	 */
	public List<Place> getAllPlaces() {
		return new ArrayList<Place>(this.places);
	}

	/**
	 * 
	 * @return an ArrayList of Transition objects
	 */
	public List<Transition> getAllTransitions() {
		return new ArrayList<Transition>(this.transitions);
	}

	/**
	 * 
	 * @return an ArrayList of AbstractArcs
	 */
	public List<AbstractArc> getAllArcs() {
		return new ArrayList<AbstractArc>(this.arcs);
	}

	/**
	 * Removes a place or transition from the Petri Net.
	 * 
	 * @param node
	 * @return <code>true</code> if the node was removed from the Petri Net,
	 *         otherwise <code>false</code>.
	 */
	public boolean removeNode(NodePN node) {
		// The node's arcs go with it, so that no removed place or transition is simulated; the
		// cached matrices stay unchanged.
		for (AbstractArc arc : this.getAllArcs()) {
			if (arc.getPlace() == node || arc.getTransition() == node) {
				this.arcs.remove(arc);
				arc.getTransition().getInArcs().remove(arc);
				arc.getTransition().getOutArcs().remove(arc);
			}
		}
		if (this.places.remove(node)) {
			return true;
		}
		if (this.transitions.remove(node)) {
			return true;
		}
		return false;
	}

	public Marking getMarking() {
		Marking marking = new Marking(this);
		for (Place place : this.places) {
			marking.addPlaceToken(place);
		}
		return marking;
	}

	/**
	 * 
	 * @return a new ArrayList of places with a capacity other than "0"
	 */
	public List<Place> getAllPlacesWithCapacity() {
		List<Place> placesWithCapacity = new ArrayList<Place>();
		for (Place place : this.places) {
			// Places with capacity 0 are left out because 0 means the place has no limit.
			if (Double.parseDouble(place.getCapacity().getValue().toString()) != 0) {
				placesWithCapacity.add(place);
			}
		}
		return placesWithCapacity;
	}

	/**
	 * 
	 * @param nodes
	 *            A collection of nodes, which are selected in the Petri Net.
	 * @return a List of transitions whose nodes are in the node collection.
	 */
	public List<Transition> getAllSelectedTransitions(Collection<Node> nodes) {
		List<Transition> activeTransitions = new ArrayList<Transition>();
		for (Node node : nodes) {
			for (Transition transition : this.transitions) {
				if (transition.getNodes().contains(node) && !activeTransitions.contains(transition)) {
					activeTransitions.add(transition);
				}
			}
		}
		return activeTransitions;
	}

	/**
	 * Randomly chooses between the input transition and its reversible
	 * transition, preferring one that is enabled in the Petri Net.
	 * 
	 * @param transition
	 * @return
	 */
	public Transition createRandomReversibleTransition(Transition transition) {
		// Check if the transition has a reversible direction
		if (transition.getReversibleTransition() == null) {
			return transition;
		}
		// Check if the input transition is enabled in the current PN marking
		boolean isTransitionEnabled = this.getEnabledTransitionsFromMarking(getMarking(this), TRANSITION_RULE)[this
				.getTransitionPosition(transition)];

		Random rand = new Random();
		// A fair coin picks which direction is tried first. The other direction is returned
		// whenever the first choice is not enabled, even if that one is not enabled either.
		if (rand.nextBoolean()) {
			// If the transition is enable return the input transition
			if (isTransitionEnabled) {
				return transition;
			}
			// Otherwise return the backward direction of the reversible
			// transition
			return transition.getReversibleTransition();
		} else {
			// Check if the reversible transition of the input transition is
			// enabled
			if (this.getEnabledTransitionsFromMarking(getMarking(this), TRANSITION_RULE)[this
					.getTransitionPosition(transition.getReversibleTransition())]) {
				return transition.getReversibleTransition();
			}
			return transition;
		}
	}

	/**
	 * For all reversible transitions in the input List, transformed in a new
	 * List .
	 * 
	 * @param transitions
	 * @return
	 */
	public List<Transition> createRandomReversibleTransitions(List<Transition> transitions) {
		List<Transition> randomTransitions = new ArrayList<Transition>();
		for (Transition transition : transitions) {
			// Only transitions flagged as reverse copies are kept, so forward transitions are
			// dropped from the result.
			if (transition.isRevTransition()) {
				randomTransitions.add(this.createRandomReversibleTransition(transition));
			}
		}
		return randomTransitions;
	}

	/**
	 * Causes the Petri Net to start.
	 */
	public void run() {
		for (PetriNetListener l : this.listener) {
			l.run();
		}
	}

	/**
	 * Causes the Petri Net to start with the given breaks between the timed
	 * transitions.
	 * 
	 * @param steps
	 *            pauses between the time transitions
	 */
	public void run(int steps) {
		for (PetriNetListener l : this.listener) {
			l.run(steps);
		}
	}

	/**
	 * Causes the PetriNet to stop.
	 */
	public void stop() {
		for (PetriNetListener l : this.listener) {
			l.stop();
		}
	}

	/**
	 * Adds a Listener to catch the current event of the PetriNet.
	 * 
	 * @param listener
	 */
	public void addListener(PetriNetListener listener) {
		// Duplicates are ignored, so one listener receives each event once.
		if (!this.listener.contains(listener)) {
			this.listener.add(listener);
		}
	}

	/**
	 * 
	 * @return a list with all currently Listener
	 */
	public List<PetriNetListener> getListeners() {
		return this.listener;
	}

	/**
	 * 
	 * @return an array of a boolean of transitions, which are true if the
	 *         transition on the same position is enabled.
	 */
	public boolean[] getEnabledTransitions(TransitionRule rule) {
		// Create marking from current simulation step
		double[] marking = new double[this.places.size()];
		int i = 0;
		for (Place place : this.places) {
			for (AbstractToken token : place.getTokens()) {
				if (token instanceof TokenDiscrete) {
					marking[i] += ((TokenDiscrete) token).getValue();
				}
				if (token instanceof TokenContinuous) {
					marking[i] += ((TokenContinuous) token).getValue();
				}
			}
			i++;
		}
		// get enabled transitions the current marking
		return this.getEnabledTransitionsFromMarking(marking, rule);
	}

	/**
	 * 
	 * @param marking
	 * @param rule
	 * @return an array of boolean values that expresses which transition is
	 *         enabled in the marking.
	 */
	public boolean[] getEnabledTransitionsFromMarking(double[] marking, TransitionRule rule) {
		switch (rule) {
		case WEAK:
			return this.getEnabledTransitionsFromMarkingWeak(marking);
		case STRONG:
			return this.getEnabledTransitionsFromMarkingStrong(marking);
		case STRONG_WITH_SIDE_CONDITION:
			return this.getEnabledTransitionsFromMarkingStrongWithSideCondition(marking);
		}
		// This null is reached only for a rule value not handled by the cases above.
		return null;
	}

	/**
	 * Checks which transitions are active. The marking has to be include the
	 * number of tokens at the current position in an place array.
	 * 
	 * @param marking
	 *            place capacity array at the current simulation step
	 * @return an array with true / false statement that the current transition
	 *         is active at this moment
	 */
	private boolean[] getEnabledTransitionsFromMarkingWeak(double[] marking) {
		// The matrix helper is built lazily and then cached. Later changes to places, transitions
		// or arcs are not reflected in the matrices.
		if (this.mo == null) {
			this.mo = new MatrixOperation(this);
		}
		// Transitions are enabled
		boolean[] enabled = new boolean[this.transitions.size()];
		for (int i = 0; i < enabled.length; i++) {
			enabled[i] = true;
		}
		Matrix incidence = this.mo.getIncidenceMatrix();
		double[][] B = this.mo.getBMatrix();

		// Columns are transitions and rows are places. One failing place clears the flag, and a
		// cleared flag is never set back to true.
		for (int m = 0; m < incidence.getColumnDimension(); m++) {
			for (int n = 0; n < incidence.getRowDimension(); n++) {
				// Places marked with -1 are not checked
				if (marking[n] == -1) {
					continue;
				}
				// Check number of tokens are less than the necessary weight
				if (!(marking[n] >= B[n][m])) {
					enabled[m] = false;
				}
			}
		}

		return enabled;
	}

	/**
	 * Checks which transitions are active. The marking has to be includ the
	 * number of tokens at the current positon in an place array.
	 * 
	 * @param marking
	 *            place capacity array at the current simulation step
	 * @return an array with true / false statement that the current transition
	 *         is active at this moment
	 */
	private boolean[] getEnabledTransitionsFromMarkingStrong(double[] marking) {
		if (this.mo == null) {
			this.mo = new MatrixOperation(this);
		}
		// Transitions are enabled
		boolean[] enabled = new boolean[this.transitions.size()];
		for (int i = 0; i < enabled.length; i++) {
			enabled[i] = true;
		}

		// Create incidence and pre and post conditions matrices
		Matrix incidence = this.mo.getIncidenceMatrix();
		double[][] B = this.mo.getBMatrix();
		double[][] F = this.mo.getFMatrix();

		// Algorithm to check all active transitions
		for (int t = 0; t < incidence.getColumnDimension(); t++) {
			for (int p = 0; p < incidence.getRowDimension(); p++) {
				// Places marked with -1 are not checked
				if (marking[p] == -1) {
					continue;
				}
				// Check number of tokens are less than the necessary weight and
				// if there is enough place to
				// remove and add tokens

				if (marking[p] >= B[p][t]) {
					// The current marking must leave room for the full output weight, without
					// counting the tokens the transition consumes. For example, with marking 4,
					// capacity 5 and F = 2, 4 is greater than 3, so the transition is disabled.
					if (marking[p] <= this.capacityVector[p] - F[p][t]) {
						// The transition is enabled
						continue;
					}
				}
				// The transition is not enabled
				enabled[t] = false;
			}
		}

		return enabled;
	}

	/**
	 * Checks which transitions are active. The marking has to be include the
	 * number of tokens at the current position in an place array.
	 * 
	 * @param marking
	 *            place capacity array at the current simulation step
	 * @return an array with true / false statement that the current transition
	 *         is active at this moment
	 */
	private boolean[] getEnabledTransitionsFromMarkingStrongWithSideCondition(double[] marking) {
		if (this.mo == null) {
			this.mo = new MatrixOperation(this);
		}
		// Transitions are enabled
		boolean[] enabled = new boolean[this.transitions.size()];
		for (int i = 0; i < enabled.length; i++) {
			enabled[i] = true;
		}

		// Create incidence and pre and post conditions matrices
		Matrix incidence = this.mo.getIncidenceMatrix();
		double[][] B = this.mo.getBMatrix();
		double[][] F = this.mo.getFMatrix();

		for (int t = 0; t < incidence.getColumnDimension(); t++) {
			for (int p = 0; p < incidence.getRowDimension(); p++) {
				// Places marked with -1 are not checked
				if (marking[p] == -1) {
					continue;
				}
				// Check number of tokens are less than the necessary weight and
				// if there is enough place to
				// remove and add tokens
				if (marking[p] >= B[p][t]) {
					// This rule uses the net change after firing. With marking 4, B = 1, F = 2 and
					// capacity 5, we get 4 + 1 = 5, which is at most 5, so the transition is
					// enabled where the STRONG rule would refuse it.
					if (marking[p] + (F[p][t] - B[p][t]) <= this.capacityVector[p]) {
						// The transition is enabled
						continue;
					}
				}

				// The transition is not enabled
				enabled[t] = false;
			}
		}

		return enabled;
	}

	/**
	 * The entry order follows the place list, so the result stays aligned only while no place is
	 * added or removed after it is built. A capacity of 0 (no limit) enters as CAPACITY_MAX_VALUE.
	 */
	private double[] createCapacityArray(List<Place> places) {
		double[] vec = new double[places.size()];
		int i = 0;
		for (Place place : places) {
			double capacity = Double.parseDouble(place.getCapacity().getValue().toString());
			vec[i++] = capacity != 0 ? capacity : CAPACITY_MAX_VALUE;
		}
		return vec;
	}

	/**
	 * Return the current marking as a double array.
	 * 
	 * @param pn
	 * @return
	 */
	public static double[] getMarking(final PetriNet pn) {
		// This is the static twin of the summing in getEnabledTransitions. It copies the place
		// list once per call to getAllPlaces, and both copies use the same order.
		double[] marking = new double[pn.getAllPlaces().size()];
		int i = 0;
		for (Place place : pn.getAllPlaces()) {
			for (AbstractToken token : place.getTokens()) {
				if (token instanceof TokenDiscrete) {
					marking[i] += ((TokenDiscrete) token).getValue();
				} else if (token instanceof TokenContinuous) {
					marking[i] += ((TokenContinuous) token).getValue();
				}
			}
			i++;
		}
		return marking;
	}

	/**
	 * 
	 * @return an HideTokenAttribute or null, if no such attribute exists
	 */
	private HideTokenAttribute getHideTokenAttribute() {
		// Returns null when no attribute exists, so read-only callers do not create one as a side
		// effect.
		if (!AttributeHelper.hasAttribute(this.graph, "petrinet", "HideToken")) {
			return null;
		}
		return (HideTokenAttribute) AttributeHelper.getAttribute(this.graph, "petrinet.HideToken");
	}

	/**
	 * Add an HideToken Object to the graph
	 * 
	 * @param hideToken
	 *            The HideToken Object that will be saved
	 */
	public void addHideToken(HideToken hideToken) {
		HideTokenAttribute hideTokenAttribute = this.getHideTokenAttribute();

		if (hideTokenAttribute == null) {
			hideTokenAttribute = this.createHideTokenAttribute();
		}

		hideTokenAttribute.addHideToken(hideToken);
	}

	/**
	 * 
	 * @return an new HideTokenAttribute Object
	 */
	private HideTokenAttribute createHideTokenAttribute() {
		// This call creates and stores the attribute on the graph when it is missing; the final
		// true argument requests that storing.
		return (HideTokenAttribute) AttributeHelper.getAttributeValue(this.graph, "petrinet", "HideToken", new HideTokenAttribute("HideToken"),
				new HideTokenAttribute("HideToken"), true);
	}

	/**
	 * Deletes the HideTokenAttribut.
	 */
	public void removeHideToken() {
		final HideTokenAttribute attribute = this.getHideTokenAttribute();
		if (attribute != null) {
			// The hide state is reset first and then the stored attribute is deleted from the
			// graph.
			attribute.removeHideToken();
			AttributeHelper.deleteAttribute(this.graph, "petrinet", "HideToken");
		}
	}

	/**
	 * 
	 * @return a HideToken Attribute that is saved in the current Cyrovio graph
	 */
	public HideToken getHideToken() {
		HideTokenAttribute hideTokenAttribute = this.getHideTokenAttribute();
		if (hideTokenAttribute == null) {
			// With no stored attribute, a fresh non-hiding default is returned that is not
			// attached to the graph, so changes to it are not kept.
			return new HideToken(false);
		} else {
			return hideTokenAttribute.getHideToken();
		}
	}

	private HideCapacityAttribute getHideCapacityAttribute() {
		if (!AttributeHelper.hasAttribute(this.graph, "petrinet", "HideCapacity")) {
			return null;
		}
		return (HideCapacityAttribute) AttributeHelper.getAttribute(this.graph, "petrinet.HideCapacity");
	}

	/**
	 * Add an HideCapacity Object to the graph.
	 * 
	 * @param hideCapacity
	 *            The HideCapacity Object thet will be saved.
	 */
	public void addHideCapacity(HideCapacity hideCapacity) {
		HideCapacityAttribute hideCapacityAttribute = this.getHideCapacityAttribute();
		if (hideCapacityAttribute == null) {
			hideCapacityAttribute = this.createHideCapacityAttribute();
		}

		hideCapacityAttribute.addHideCapacity(hideCapacity);
	}

	/**
	 * 
	 * @return an new HideCapcityAttribute Object.
	 */
	private HideCapacityAttribute createHideCapacityAttribute() {
		return (HideCapacityAttribute) AttributeHelper.getAttributeValue(this.graph, "petrinet", "HideCapacity", new HideCapacityAttribute(
				"HideCapacity"), new HideCapacityAttribute("HideCapacity"), true);
	}

	/**
	 * Deletes the HideCapacityAttribut.
	 */
	public void removeHideCapacity() {
		final HideCapacityAttribute attribute = this.getHideCapacityAttribute();
		if (attribute != null) {
			attribute.removeHideCapacity();
			AttributeHelper.deleteAttribute(this.graph, "petrinet", "HideCapacity");
		}
	}

	/**
	 * 
	 * @return a HideCapcity Attribute that is saved in the current Cyrovio
	 *         graph.
	 */
	public HideCapacity getHideCapacity() {
		HideCapacityAttribute hideCapacityAttribute = this.getHideCapacityAttribute();
		if (hideCapacityAttribute == null) {
			return new HideCapacity(false);
		} else {
			return hideCapacityAttribute.getHideCapacity();
		}
	}

	private HideArcWeightAttribute getHideArcWeightAttribute() {
		if (!AttributeHelper.hasAttribute(this.graph, "petrinet", "HideArcWeight")) {
			return null;
		}
		return (HideArcWeightAttribute) AttributeHelper.getAttribute(this.graph, "petrinet.HideArcWeight");
	}

	/**
	 * Add an HideArcWeight Object to the graph.
	 * 
	 * @param hideArcWeight
	 *            The HideArcWeight Object thet will be saved.
	 */
	public void addHideArcWeight(HideArcWeight hideArcWeight) {
		HideArcWeightAttribute hideArcWeightAttribute = this.getHideArcWeightAttribute();
		if (hideArcWeightAttribute == null) {
			hideArcWeightAttribute = this.createHideArcWeightAttribute();
		}

		hideArcWeightAttribute.addHideArcWeight(hideArcWeight);
	}

	/**
	 * 
	 * @return an new HideArcWeightAttribute Object.
	 */
	private HideArcWeightAttribute createHideArcWeightAttribute() {
		return (HideArcWeightAttribute) AttributeHelper.getAttributeValue(this.graph, "petrinet", "HideArcWeight", new HideArcWeightAttribute(
				"HideArcWeight"), new HideArcWeightAttribute("HideArcWeight"), true);
	}

	/**
	 * Deletes the HideArcWeightAttribute.
	 */
	public void removeHideArcWeight() {
		final HideArcWeightAttribute attribute = this.getHideArcWeightAttribute();
		if (attribute != null) {
			attribute.removeHideArcWeight();
			AttributeHelper.deleteAttribute(this.graph, "petrinet", "HideArcWeight");
		}
	}

	/**
	 * 
	 * @return a HideArcWeight Attribute that is saved in the current Cyrovio
	 *         graph.
	 */
	public HideArcWeight getHideArcWeight() {
		HideArcWeightAttribute hideArcWeightAttribute = this.getHideArcWeightAttribute();
		if (hideArcWeightAttribute == null) {
			return new HideArcWeight(false);
		} else {
			return hideArcWeightAttribute.getHideArcWeight();
		}
	}

	private HideLabelAttribute getHideLabelAttribute() {
		if (!AttributeHelper.hasAttribute(this.graph, "petrinet", "HideLabel")) {
			return null;
		}
		return (HideLabelAttribute) AttributeHelper.getAttribute(this.graph, "petrinet.HideLabel");
	}

	/**
	 * Add an HideLabel Object to the graph.
	 * 
	 * @param hideLabel
	 *            The HideLabel Object thet will be saved.
	 */
	public void addHideLabel(HideLabel hideLabel) {
		// Without a graph there is nowhere to store the attribute, so the call does nothing here;
		// the other add methods have no such guard.
		if (this.graph == null) {
			return;
		}
		HideLabelAttribute hideLabelAttribute = this.getHideLabelAttribute();
		if (hideLabelAttribute == null) {
			hideLabelAttribute = this.createHideLabelAttribute();
		}

		hideLabelAttribute.addHideLabel(hideLabel);
	}

	/**
	 * 
	 * @return an new HideLabelAttribute Object.
	 */
	private HideLabelAttribute createHideLabelAttribute() {
		return (HideLabelAttribute) AttributeHelper.getAttributeValue(this.graph, "petrinet", "HideLabel", new HideLabelAttribute("HideLabel"),
				new HideLabelAttribute("HideLabel"), true);
	}

	/**
	 * Deletes the HideLabelAttribute.
	 */
	public void removeHideLabel() {
		final HideLabelAttribute attribute = this.getHideLabelAttribute();
		if (attribute != null) {
			attribute.removeHideLabel();
			AttributeHelper.deleteAttribute(this.graph, "petrinet", "HideLabel");
		}
	}

	/**
	 * 
	 * @return a HideLabel Attribute that is saved in the current Cyrovio graph.
	 */
	public HideLabel getHideLabel() {
		HideLabelAttribute hideLabelAttribute = this.getHideLabelAttribute();
		if (hideLabelAttribute == null) {
			return new HideLabel(false);
		} else {
			return hideLabelAttribute.getHideLabel();
		}
	}

	/**
	 * Get the position of a place in the simulation.
	 * 
	 * @param place
	 * @return position the simulation position
	 */
	public int getPlacePosition(Place place) {
		// Positions are list indexes, the same ones used by the marking and capacity arrays. The
		// method returns -1 when the place is absent.
		for (int i = 0; i < this.places.size(); i++) {
			if (this.places.get(i).equals(place)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Get the position of a transition in the simulation.
	 * 
	 * @param transition
	 * @return position the simulation position
	 */
	public int getTransitionPosition(Transition transition) {
		for (int i = 0; i < this.transitions.size(); i++) {
			if (this.transitions.get(i).equals(transition)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Parses the {@link PetriNet} to the jfern interface format.
	 * 
	 * @return the created library
	 */
	public Library parsePetriNet2Lib() {
		PNJFern pnJFern = new PNJFern();
		// The created converter is remembered so getLibrary can return it. Until this method runs,
		// getLibrary returns null.
		this.library = pnJFern;
		return pnJFern.createLibI(this);
	}

	public Library getLibrary() {
		return this.library;
	}

	public double[] getCapacityVector() {
		// The vector is set to an empty array at construction and never becomes null in this
		// class, so the rebuild branch is reached only if some other code clears it.
		if (this.capacityVector != null) {
			return this.capacityVector;
		}
		return this.createCapacityArray(this.places);
	}
}
