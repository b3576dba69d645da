// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.session;

import org.graffiti.graph.Graph;

/** A session showing one graph. */
public class Session {
	private final Graph graph;

	/** A session for g. */
	public Session(Graph g) {
		graph = g;
	}

	/** The session's graph. */
	public Graph getGraph() {
		return graph;
	}
}
