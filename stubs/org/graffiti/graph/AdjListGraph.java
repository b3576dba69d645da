// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.graffiti.attributes.Attribute;
import org.graffiti.attributes.CollectionAttribute;
import org.graffiti.attributes.HashMapAttribute;
import org.graffiti.event.GraphEvent;
import org.graffiti.event.ListenerManager;

/** The graph implementation: node and edge lists, incident edge lists per node. */
public class AdjListGraph implements Graph {
	private final List<Node> nodes = new ArrayList<>();
	private final List<Edge> edges = new ArrayList<>();
	private final CollectionAttribute attributes = new HashMapAttribute(this);
	private final ListenerManager lm;
	private String name = "";
	private long nextId = 1;

	/** An empty graph with its own listener manager. */
	public AdjListGraph() {
		this(new ListenerManager());
	}

	/** An empty graph using lm. */
	public AdjListGraph(ListenerManager lm) {
		this.lm = lm;
	}

	public CollectionAttribute getAttributes() {
		return attributes;
	}

	public synchronized List<Node> getNodes() {
		return new ArrayList<>(nodes);
	}

	public synchronized Collection<Edge> getEdges() {
		return new ArrayList<>(edges);
	}

	public synchronized Collection<GraphElement> getGraphElements() {
		List<GraphElement> l = new ArrayList<>(nodes);
		l.addAll(edges);
		return l;
	}

	public synchronized int getNumberOfUndirectedEdges() {
		return (int) edges.stream().filter(e -> !e.isDirected()).count();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	/** Accepted; the stand-in does not track modification. */
	public void setModified(boolean modified) {
	}

	public ListenerManager getListenerManager() {
		return lm;
	}

	public Collection<GraphElement> addGraph(Graph g) {
		List<GraphElement> added = new ArrayList<>();
		if (g == null)
			return added;
		for (Attribute a : g.getAttributes().getCollection().values())
			if (attributes.getAttribute(a.getName()) == null)
				attributes.add(a.copy());
		Map<Node, Node> map = new HashMap<>();
		for (Node n : g.getNodes()) {
			N c = new N();
			copy(n, c);
			map.put(n, insert(c));
			added.add(c);
		}
		for (Edge e : g.getEdges()) {
			E c = new E(map.get(e.getSource()), map.get(e.getTarget()), e.isDirected());
			copy(e, c);
			added.add(insert(c));
		}
		return added;
	}

	private void copy(GraphElement from, GraphElement to) {
		to.setID(from.getID());
		for (Attribute a : from.getAttributes().getCollection().values())
			to.getAttributes().add(a.copy());
	}

	public Node addNode(CollectionAttribute graphics) {
		N n = new N();
		if (graphics != null)
			n.attributes.add(graphics);
		return insert(n);
	}

	public Edge addEdge(Node src, Node tgt, boolean directed, CollectionAttribute graphics) {
		E e = new E(src, tgt, directed);
		if (graphics != null)
			e.attributes.add(graphics);
		return insert(e);
	}

	public void deleteEdge(Edge e) {
		GraphEvent ev = new GraphEvent(e);
		lm.fireGraphEvent(l -> l.preEdgeRemoved(ev));
		synchronized (this) {
			edges.remove(e);
			((N) e.getSource()).edges.remove(e);
			((N) e.getTarget()).edges.remove(e);
		}
		lm.fireGraphEvent(l -> l.postEdgeRemoved(ev));
	}

	private Node insert(N n) {
		GraphEvent ev = new GraphEvent(n);
		lm.fireGraphEvent(l -> l.preNodeAdded(ev));
		synchronized (this) {
			nodes.add(n);
		}
		lm.fireGraphEvent(l -> l.postNodeAdded(ev));
		return n;
	}

	private Edge insert(E e) {
		GraphEvent ev = new GraphEvent(e);
		lm.fireGraphEvent(l -> l.preEdgeAdded(ev));
		synchronized (this) {
			edges.add(e);
			((N) e.src).edges.add(e);
			if (e.tgt != e.src)
				((N) e.tgt).edges.add(e);
		}
		lm.fireGraphEvent(l -> l.postEdgeAdded(ev));
		return e;
	}

	/** Common part of nodes and edges. */
	private abstract class Element implements GraphElement {
		final CollectionAttribute attributes = new HashMapAttribute(this);
		long id;

		Element() {
			setID(nextId);
		}

		public Graph getGraph() {
			return AdjListGraph.this;
		}

		public long getID() {
			return id;
		}

		public void setID(long id) {
			this.id = id;
			synchronized (AdjListGraph.this) {
				if (id >= nextId)
					nextId = id + 1;
			}
		}

		public CollectionAttribute getAttributes() {
			return attributes;
		}
	}

	private class N extends Element implements Node {
		final List<Edge> edges = new ArrayList<>();

		private Collection<Edge> select(Predicate<Edge> p) {
			synchronized (AdjListGraph.this) {
				List<Edge> l = new ArrayList<>();
				for (Edge e : edges)
					if (p.test(e))
						l.add(e);
				return l;
			}
		}

		public Collection<Edge> getDirectedInEdges() {
			return select(e -> e.isDirected() && e.getTarget() == this);
		}

		public Collection<Edge> getDirectedOutEdges() {
			return select(e -> e.isDirected() && e.getSource() == this);
		}

		public Collection<Edge> getEdges() {
			return select(e -> true);
		}
	}

	private class E extends Element implements Edge {
		final Node src, tgt;
		final boolean directed;

		E(Node src, Node tgt, boolean directed) {
			this.src = src;
			this.tgt = tgt;
			this.directed = directed;
		}

		public Node getSource() {
			return src;
		}

		public Node getTarget() {
			return tgt;
		}

		public boolean isDirected() {
			return directed;
		}
	}
}
