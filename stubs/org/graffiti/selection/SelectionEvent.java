// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.selection;

import java.util.EventObject;

/** A selection change; the source is the SelectionModel. */
public class SelectionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/** Event from the given selection model. */
	public SelectionEvent(SelectionModel source) {
		super(source);
	}
}
