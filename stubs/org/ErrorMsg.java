// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org;

/** Non-fatal error log: printed to stderr. */
public class ErrorMsg {
	/** Logs msg. */
	public static void addErrorMessage(String msg) {
		System.err.println("Error: " + msg);
	}

	/** Logs e with its stack trace. */
	public static void addErrorMessage(Exception e) {
		e.printStackTrace();
	}
}
