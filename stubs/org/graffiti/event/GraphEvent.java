// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.event;

import java.util.EventObject;

import org.graffiti.graph.GraphElement;
import org.graffiti.graph.Node;

/** A node or edge being added or removed (the source). */
public class GraphEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/** Event about element. */
	public GraphEvent(GraphElement element) {
		super(element);
	}

	/** The node, or null if the event is about an edge. */
	public Node getNode() {
		return source instanceof Node ? (Node) source : null;
	}
}
