// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.List;

/** A coloured Petri net. */
public interface Net {
	/** All transitions of the net, in the order they were added. */
	List<Transition> getAllTransitions();
}
