// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.editor;

/** Kind of a status-bar message. */
public enum MessageType {
	/** Stays until replaced. */
	PERMANENT_INFO,
	/** Information. */
	INFO
}
