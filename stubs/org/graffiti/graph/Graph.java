// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.graph;

import java.util.Collection;
import java.util.List;

import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.CollectionAttribute;
import org.graffiti.event.ListenerManager;

/** A graph: nodes and edges in insertion order, a name and graph-level attributes. */
public interface Graph extends Attributable {
	/** The nodes in insertion order (a copy; same Node objects every call). */
	List<Node> getNodes();

	/** The edges in insertion order (a copy). */
	Collection<Edge> getEdges();

	/** Nodes, then edges. */
	Collection<GraphElement> getGraphElements();

	/** The number of undirected edges. */
	int getNumberOfUndirectedEdges();

	/** The name (never null). */
	String getName();

	/** Sets the name. */
	void setName(String name);

	/** Sets the modified flag. */
	void setModified(boolean modified);

	/** The listener manager of this graph. */
	ListenerManager getListenerManager();

	/** Adds copies of g's nodes and edges (with their attributes, IDs kept) and g's graph attributes missing here; returns the new elements. */
	Collection<GraphElement> addGraph(Graph g);

	/** Adds a node carrying the given graphics folder (may be null); listeners get preNodeAdded before and postNodeAdded after. */
	Node addNode(CollectionAttribute graphics);

	/** Adds an edge src to tgt carrying the given graphics folder (may be null). */
	Edge addEdge(Node src, Node tgt, boolean directed, CollectionAttribute graphics);

	/** Removes the edge (listeners get preEdgeRemoved/postEdgeRemoved). */
	void deleteEdge(Edge e);
}
