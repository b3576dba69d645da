package cyrovio;

import org.AttributeHelper;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;

/** Helpers for the graphs the add-on generates. */
public class GraphHelper {

	/**
	 * Makes the self-loop edges (source = target, no bends yet) visible as loops over the top-right
	 * corner of their node, by two bends; several loops of one node are nested. The edges and their
	 * IDs stay.
	 */
	public static void selfLoop(Graph graph) {
		for (Node n : graph.getNodes()) {
			int k = 0;
			for (Edge e : n.getEdges())
				if (e.getSource() == n && e.getTarget() == n && AttributeHelper.getEdgeBends(e).isEmpty()) {
					// k counts the loops already bent at this node: r is 25 for the first, 50 for
					// the second, so each loop lies outside the last.
					double x = AttributeHelper.getPositionX(n), y = AttributeHelper.getPositionY(n), r = 25 + 25 * k++;
					AttributeHelper.addEdgeBend(e, x, y - AttributeHelper.getHeight(n) / 2 - r);
					AttributeHelper.addEdgeBend(e, x + AttributeHelper.getWidth(n) / 2 + r, y);
				}
		}
	}
}
