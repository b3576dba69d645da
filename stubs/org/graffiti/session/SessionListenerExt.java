// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.session;

/** A session listener that is also told of closed sessions. */
public interface SessionListenerExt extends SessionListener {
	/** s was closed. */
	void sessionClosed(Session s);
}
