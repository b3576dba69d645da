// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn.event;

import org.rakiura.cpn.Transition;

/** Sent by a transition when it finished firing. */
public class TransitionFinishedEvent extends TransitionEvent {
	/** Event of the given transition. */
	public TransitionFinishedEvent(Transition transition) {
		super(transition);
	}
}
