package melnedex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cyrovio.petrinetelements.Transition;

/**
 * Two-way map between the graph's transitions (V) and the JFern transitions (R); identity keys (the elements keep
 * identity equality), so a transition and its reversible mirror stay apart; insertion order.
 */
public class TransitionMap {
	/**
	 * LinkedHashMap keeps the order getAllTransitionsV returns; the reverse map is only looked up,
	 * so it needs no order.
	 */
	private final Map<Transition, org.rakiura.cpn.Transition> toR = new LinkedHashMap<Transition, org.rakiura.cpn.Transition>();
	private final Map<org.rakiura.cpn.Transition, Transition> toV = new HashMap<org.rakiura.cpn.Transition, Transition>();

	/** Maps the transition to its JFern counterpart. */
	public void addTransition(Transition v, org.rakiura.cpn.Transition r) {
		// A transition added again keeps its first position in the order and only gets the new
		// JFern transition.
		toR.put(v, r);
		toV.put(r, v);
	}

	/** Whether the transition is mapped. */
	public boolean containsKeyV(Transition v) {
		return toR.containsKey(v);
	}

	/** The JFern transition of the transition. */
	public org.rakiura.cpn.Transition getTransitionR(Transition v) {
		// Null for a transition never added; containsKeyV tells the cases apart.
		return toR.get(v);
	}

	/** The transition of the JFern transition. */
	public Transition getTransitionV(org.rakiura.cpn.Transition r) {
		return toV.get(r);
	}

	/** All mapped transitions in insertion order. */
	public List<Transition> getAllTransitionsV() {
		// A new list each call, so changing it leaves the map as it is.
		return new ArrayList<Transition>(toR.keySet());
	}
}
