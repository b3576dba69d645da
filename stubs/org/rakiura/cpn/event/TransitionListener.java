// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn.event;

/** Listener of transition events; the transition calls the overload of the event's own type. */
public interface TransitionListener {
	/** Any other transition event. */
	void notify(TransitionEvent e);

	/** The transition starts firing. */
	void notify(TransitionStartedEvent e);

	/** The transition finished firing (also when its action aborted). */
	void notify(TransitionFinishedEvent e);

	/** The enabling state changed (not sent by this replacement). */
	void notify(TransitionStateChangedEvent e);
}
