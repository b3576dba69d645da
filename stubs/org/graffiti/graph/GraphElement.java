// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.graph;

import org.graffiti.attributes.Attributable;

/** A node or edge of a graph. */
public interface GraphElement extends Attributable {
	/** The owning graph. */
	Graph getGraph();

	/** The (mutable) ID. */
	long getID();

	/** Sets the ID. */
	void setID(long id);
}
