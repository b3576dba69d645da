// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.algorithm;

import org.graffiti.graph.Graph;

/** Hands a graph between threads. */
public class ThreadSafeOptions {
	private Graph graph;

	/** Stores g. */
	public synchronized void setGraphInstance(Graph g) {
		graph = g;
	}

	/** The stored graph, or null. */
	public synchronized Graph getGraphInstance() {
		return graph;
	}
}
