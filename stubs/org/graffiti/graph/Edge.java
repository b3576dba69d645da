// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.graph;

/** An edge between two nodes. */
public interface Edge extends GraphElement {
	/** The source node. */
	Node getSource();

	/** The target node. */
	Node getTarget();

	/** True if directed. */
	boolean isDirected();
}
