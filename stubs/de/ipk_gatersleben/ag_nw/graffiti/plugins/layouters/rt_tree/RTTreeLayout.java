// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package de.ipk_gatersleben.ag_nw.graffiti.plugins.layouters.rt_tree;

import java.awt.geom.Point2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.AttributeHelper;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Node;
import org.graffiti.plugin.algorithm.AbstractAlgorithm;

/** Layered tree layout: breadth-first layers from the root (following out-edges and undirected edges), each centred. */
public class RTTreeLayout extends AbstractAlgorithm {
	private Node root;

	/** Uses root as the tree root; true. */
	public boolean rootedTree(Node root) {
		this.root = root;
		return true;
	}

	/** Moves the nodes (and their self-loop bends): layer d at y = 50 + 100 d, 100 apart in x; nodes not reached from the root start further trees. */
	public void execute() {
		List<Node> starts = new ArrayList<>();
		if (root != null)
			starts.add(root);
		starts.addAll(graph.getNodes());
		Map<Node, Integer> depth = new HashMap<>();
		List<List<Node>> layers = new ArrayList<>();
		for (Node s : starts) {
			if (depth.containsKey(s))
				continue;
			Deque<Node> queue = new ArrayDeque<>();
			depth.put(s, 0);
			queue.add(s);
			while (!queue.isEmpty()) {
				Node n = queue.poll();
				int d = depth.get(n);
				if (layers.size() <= d)
					layers.add(new ArrayList<>());
				layers.get(d).add(n);
				for (Edge e : n.getEdges()) {
					Node m = e.getSource() == n ? e.getTarget() : e.isDirected() ? null : e.getSource();
					if (m != null && depth.putIfAbsent(m, d + 1) == null)
						queue.add(m);
				}
			}
		}
		int width = layers.stream().mapToInt(List::size).max().orElse(0);
		for (int d = 0; d < layers.size(); d++) {
			List<Node> layer = layers.get(d);
			for (int i = 0; i < layer.size(); i++) {
				Node n = layer.get(i);
				double x = 50 + (i + (width - layer.size()) / 2.0) * 100, y = 50 + d * 100;
				double dx = x - AttributeHelper.getPositionX(n), dy = y - AttributeHelper.getPositionY(n);
				AttributeHelper.setPosition(n, x, y);
				// self-loop bends move with their node
				for (Edge e : n.getEdges())
					if (e.getSource() == n && e.getTarget() == n) {
						List<Point2D> bends = AttributeHelper.getEdgeBends(e);
						AttributeHelper.removeEdgeBends(e);
						for (Point2D p : bends)
							AttributeHelper.addEdgeBend(e, p.getX() + dx, p.getY() + dy);
					}
			}
		}
	}

	/** The name. */
	public String getName() {
		return "Tree Layout";
	}
}
