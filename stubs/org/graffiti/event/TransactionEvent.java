// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.event;

import java.util.EventObject;

/** Start or end of a transaction; the source is the object that started it. */
public class TransactionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/** Event for the given transaction source. */
	public TransactionEvent(Object source) {
		super(source);
	}
}
