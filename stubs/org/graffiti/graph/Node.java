// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.graph;

import java.util.Collection;

/** A node; equality is identity. */
public interface Node extends GraphElement {
	/** Directed edges ending here. */
	Collection<Edge> getDirectedInEdges();

	/** Directed edges starting here. */
	Collection<Edge> getDirectedOutEdges();

	/** All edges touching this node. */
	Collection<Edge> getEdges();
}
