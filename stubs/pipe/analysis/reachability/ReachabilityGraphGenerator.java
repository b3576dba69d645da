// Replaces PIPE's analysis (pipe.analysis.reachability): small working replacement written from this add-on's callers.
package pipe.analysis.reachability;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.AttributeHelper;
import org.graffiti.graph.AdjListGraph;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;

import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskStatusProviderSupportingExternalCallImpl;

import pipe.analysis.Matrix;

/**
 * Builds the reachability graph of a net, or its coverability graph (omega = -1) once more than the
 * maximum number of transitions would be fired.
 */
public class ReachabilityGraphGenerator {
	private List<Node> nodeList = new ArrayList<Node>();
	private List<String> markingList = new ArrayList<String>();
	private final List<double[]> states = new ArrayList<double[]>();
	private final List<Integer> parents = new ArrayList<Integer>();
	/** Fired transitions: from state, to state, transition. */
	private final List<int[]> edges = new ArrayList<int[]>();
	private double[][] f, b;
	private double[] capacity;

	/**
	 * Explores the states breadth-first from the marking and returns them as a new graph: nodes S0, S1, ...,
	 * one edge per firing labelled with the transition name and with the transition identity as ID.
	 * 
	 * @param incidence
	 *            incidence matrix, rows places, columns transitions
	 * @param F
	 *            post-conditions [place][transition]
	 * @param B
	 *            pre-conditions [place][transition]
	 * @param capacity
	 *            place capacities
	 * @param marking
	 *            initial marking
	 * @param status
	 *            status of the background task, polled for stop
	 * @param maxFired
	 *            fired transitions after which the coverability graph is built
	 * @param reachabilityGraph
	 *            unused
	 * @param intermediate
	 *            unused
	 * @param labelidentity
	 *            per transition {name, identity}
	 * @return the graph, or null if stopped
	 */
	public Graph startAnalyse(Matrix incidence, double[][] F, double[][] B, double[] capacity, double[] marking,
			BackgroundTaskStatusProviderSupportingExternalCallImpl status, int maxFired, File reachabilityGraph,
			File intermediate, List<String[]> labelidentity) {
		nodeList = new ArrayList<Node>();
		markingList = new ArrayList<String>();
		f = F;
		b = B;
		this.capacity = capacity;
		int transitions = incidence.getColumnDimension();
		if (!explore(marking, transitions, false, maxFired, status)
				&& (status.wantsToStop() || !explore(marking, transitions, true, maxFired, status)))
			return null;
		Graph graph = new AdjListGraph();
		for (int i = 0; i < states.size(); i++) {
			Node node = graph.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(0, 0));
			AttributeHelper.setLabel(node, "S" + i);
			nodeList.add(node);
			markingList.add(key(states.get(i)));
		}
		for (int[] e : edges) {
			Edge edge = graph.addEdge(nodeList.get(e[0]), nodeList.get(e[1]), true,
					AttributeHelper.getDefaultGraphicsAttributeForEdge(Color.BLACK, Color.BLACK, true));
			AttributeHelper.setLabel(edge, labelidentity.get(e[2])[0]);
			edge.setID(Long.parseLong(labelidentity.get(e[2])[1]));
		}
		return graph;
	}

	/** Returns the state nodes of the last graph, S0 first. */
	public List<Node> getNodeList() {
		return nodeList;
	}

	/** Returns the markings of the state nodes (index-aligned with getNodeList), place values joined by "@". */
	public List<String> getMarkingList() {
		return markingList;
	}

	/**
	 * Breadth-first search over the markings; with cover, Karp-Miller: a marking above one of its
	 * ancestors gets omega where it grew (unbounded places only).
	 * 
	 * @return false if stopped or, without cover, more than max transitions fired
	 */
	private boolean explore(double[] m0, int transitions, boolean cover, int max,
			BackgroundTaskStatusProviderSupportingExternalCallImpl status) {
		states.clear();
		parents.clear();
		edges.clear();
		Map<String, Integer> index = new HashMap<String, Integer>();
		double[] start = new double[m0.length];
		for (int p = 0; p < m0.length; p++)
			start[p] = round(m0[p]);
		states.add(start);
		parents.add(-1);
		index.put(key(start), 0);
		for (int s = 0; s < states.size(); s++) {
			if (status.wantsToStop())
				return false;
			double[] m = states.get(s);
			for (int t = 0; t < transitions; t++) {
				if (!enabled(m, t))
					continue;
				double[] n = new double[m.length];
				for (int p = 0; p < m.length; p++)
					n[p] = m[p] == -1 ? -1 : round(m[p] - b[p][t] + f[p][t]);
				for (int a = s; cover && a != -1; a = parents.get(a)) {
					double[] o = states.get(a);
					if (!Arrays.equals(n, o) && covers(n, o))
						for (int p = 0; p < n.length; p++)
							if (o[p] != -1 && n[p] > o[p] && capacity[p] >= Integer.MAX_VALUE)
								n[p] = -1;
				}
				Integer to = index.get(key(n));
				if (to == null) {
					to = states.size();
					states.add(n);
					parents.add(s);
					index.put(key(n), to);
				}
				edges.add(new int[] { s, to, t });
				if (!cover && edges.size() > max)
					return false;
			}
		}
		return true;
	}

	/** Enabling (strong rule with side condition): enough tokens and the result within capacity; omega places pass. */
	private boolean enabled(double[] m, int t) {
		for (int p = 0; p < m.length; p++)
			if (m[p] != -1 && (m[p] < b[p][t] || round(m[p] + f[p][t] - b[p][t]) > capacity[p]))
				return false;
		return true;
	}

	/** True if n >= o in every place (omega is above everything). */
	private static boolean covers(double[] n, double[] o) {
		for (int p = 0; p < n.length; p++)
			if (n[p] != -1 && (o[p] == -1 || n[p] < o[p]))
				return false;
		return true;
	}

	private static double round(double v) {
		return Math.round(v * 1e6) / 1e6;
	}

	/** The marking as text: values joined by "@", integers without decimals. */
	private static String key(double[] m) {
		StringBuilder s = new StringBuilder();
		for (int p = 0; p < m.length; p++)
			s.append(p == 0 ? "" : "@").append(m[p] == (long) m[p] ? "" + (long) m[p] : "" + m[p]);
		return s.toString();
	}
}
