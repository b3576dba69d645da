package melnedex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import cyrovio.petrinetelements.Transition;

/**
 * Two-way map between the graph's transitions (V) and the JFern transitions (R); identity keys, so a
 * transition and its reversible mirror stay apart; insertion order.
 */
public class TransitionMap {
	private final Map<Transition, org.rakiura.cpn.Transition> toR = new IdentityHashMap<Transition, org.rakiura.cpn.Transition>();
	private final Map<org.rakiura.cpn.Transition, Transition> toV = new IdentityHashMap<org.rakiura.cpn.Transition, Transition>();
	private final List<Transition> transitions = new ArrayList<Transition>();

	/** Maps the transition to its JFern counterpart. */
	public void addTransition(Transition v, org.rakiura.cpn.Transition r) {
		if (toR.put(v, r) == null)
			transitions.add(v);
		toV.put(r, v);
	}

	/** Whether the transition is mapped. */
	public boolean containsKeyV(Transition v) {
		return toR.containsKey(v);
	}

	/** The JFern transition of the transition. */
	public org.rakiura.cpn.Transition getTransitionR(Transition v) {
		return toR.get(v);
	}

	/** The transition of the JFern transition. */
	public Transition getTransitionV(org.rakiura.cpn.Transition r) {
		return toV.get(r);
	}

	/** All mapped transitions in insertion order. */
	public List<Transition> getAllTransitionsV() {
		return Collections.unmodifiableList(transitions);
	}
}
