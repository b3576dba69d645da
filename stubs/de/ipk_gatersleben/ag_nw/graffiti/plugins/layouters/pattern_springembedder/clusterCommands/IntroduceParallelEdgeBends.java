// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package de.ipk_gatersleben.ag_nw.graffiti.plugins.layouters.pattern_springembedder.clusterCommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.AttributeHelper;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Node;
import org.graffiti.plugin.algorithm.AbstractAlgorithm;

/** Bends edges that join the same two nodes apart (one bend each, 30 apart); the edge objects stay. */
public class IntroduceParallelEdgeBends extends AbstractAlgorithm {
	/** Bends each group of parallel edges (self-loops untouched). */
	public void execute() {
		Map<Set<Node>, List<Edge>> groups = new LinkedHashMap<>();
		for (Edge e : graph.getEdges())
			if (e.getSource() != e.getTarget())
				groups.computeIfAbsent(new HashSet<>(Arrays.asList(e.getSource(), e.getTarget())), k -> new ArrayList<>())
						.add(e);
		for (List<Edge> group : groups.values()) {
			if (group.size() < 2)
				continue;
			Node a = group.get(0).getSource(), b = group.get(0).getTarget();
			double ax = AttributeHelper.getPositionX(a), ay = AttributeHelper.getPositionY(a);
			double dx = AttributeHelper.getPositionX(b) - ax, dy = AttributeHelper.getPositionY(b) - ay;
			double len = Math.max(1, Math.hypot(dx, dy));
			for (int i = 0; i < group.size(); i++) {
				Edge e = group.get(i);
				double off = (i - (group.size() - 1) / 2.0) * 30;
				AttributeHelper.removeEdgeBends(e);
				if (off != 0)
					AttributeHelper.addEdgeBend(e, ax + dx / 2 - dy / len * off, ay + dy / 2 + dx / len * off);
			}
		}
	}

	/** The name. */
	public String getName() {
		return "Introduce Parallel Edge Bends";
	}
}
