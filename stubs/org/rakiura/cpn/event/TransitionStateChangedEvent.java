// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn.event;

import org.rakiura.cpn.Transition;

/** Sent by a transition when its enabling changed. */
public class TransitionStateChangedEvent extends TransitionEvent {
	/** Event of the given transition. */
	public TransitionStateChangedEvent(Transition transition) {
		super(transition);
	}
}
