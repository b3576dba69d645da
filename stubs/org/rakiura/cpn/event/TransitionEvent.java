// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn.event;

import org.rakiura.cpn.Transition;

/** Base of the transition events. */
public class TransitionEvent {
	private final Transition transition;

	/** Event of the given transition. */
	public TransitionEvent(Transition transition) {
		this.transition = transition;
	}

	/** The transition that sent the event. */
	public Transition getTransition() {
		return transition;
	}
}
