// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.graffiti.graph.Edge;
import org.graffiti.graph.GraphElement;
import org.graffiti.graph.Node;

/** A set of selected nodes and edges (the name is not kept). */
public class Selection {
	private final Set<GraphElement> elements = new LinkedHashSet<>();

	/** An empty selection. */
	public Selection(String name) {
	}

	/** A selection of the graph elements in elements. */
	public Selection(String name, Collection<?> elements) {
		addAll(elements);
	}

	/** Adds the graph elements in c. */
	public void addAll(Collection<?> c) {
		for (Object o : c)
			if (o instanceof GraphElement)
				elements.add((GraphElement) o);
	}

	/** The selected nodes (a copy). */
	public Collection<Node> getNodes() {
		List<Node> l = new ArrayList<>();
		for (GraphElement e : elements)
			if (e instanceof Node)
				l.add((Node) e);
		return l;
	}

	/** The selected edges (a copy). */
	public Collection<Edge> getEdges() {
		List<Edge> l = new ArrayList<>();
		for (GraphElement e : elements)
			if (e instanceof Edge)
				l.add((Edge) e);
		return l;
	}

	/** All selected elements (a copy). */
	public List<GraphElement> getElements() {
		return new ArrayList<>(elements);
	}
}
