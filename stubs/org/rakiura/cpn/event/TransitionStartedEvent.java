// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn.event;

import org.rakiura.cpn.Transition;

/** Sent by a transition when it starts firing. */
public class TransitionStartedEvent extends TransitionEvent {
	/** Event of the given transition. */
	public TransitionStartedEvent(Transition transition) {
		super(transition);
	}
}
