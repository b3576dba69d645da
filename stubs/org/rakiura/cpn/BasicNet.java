// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.ArrayList;
import java.util.List;

/** Plain net; arcs join their place and transition in their constructors, so only transitions are kept here. */
public class BasicNet implements Net {
	private final List<Transition> transitions = new ArrayList<>();

	/** Adds a place, transition or arc to the net. */
	public void add(Object element) {
		if (element instanceof Transition)
			transitions.add((Transition) element);
	}

	@Override
	public List<Transition> getAllTransitions() {
		return transitions;
	}
}
