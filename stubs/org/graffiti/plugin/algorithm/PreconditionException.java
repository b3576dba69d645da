// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.algorithm;

/** An algorithm cannot run on the attached graph/selection. */
public class PreconditionException extends Exception {
	private static final long serialVersionUID = 1L;

	/** Exception with message. */
	public PreconditionException(String msg) {
		super(msg);
	}
}
