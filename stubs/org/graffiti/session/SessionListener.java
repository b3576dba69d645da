// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.session;

/** Told of session changes (register with MainFrame.addSessionListener). */
public interface SessionListener {
	/** s became the active session (null when the last session was closed). */
	void sessionChanged(Session s);

	/** The data of s changed (not fired by the stand-in). */
	void sessionDataChanged(Session s);
}
