package cyrovio;

import org.AttributeHelper;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;

/** Helpers for the graphs the add-on generates. */
public class GraphHelper {

	/**
	 * Makes the self-loop edges (source = target, no bends yet) visible as loops above their node,
	 * by two bends; several loops of one node are nested. The edges and their IDs stay.
	 */
	public static void selfLoop(Graph graph) {
		for (Node n : graph.getNodes()) {
			int k = 0;
			for (Edge e : n.getEdges())
				if (e.getSource() == n && e.getTarget() == n && AttributeHelper.getEdgeBends(e).isEmpty()) {
					double x = AttributeHelper.getPositionX(n), dx = AttributeHelper.getWidth(n) / 2 + 8 * k;
					double y = AttributeHelper.getPositionY(n) - AttributeHelper.getHeight(n) / 2 - 25 - 15 * k++;
					AttributeHelper.addEdgeBend(e, x - dx, y);
					AttributeHelper.addEdgeBend(e, x + dx, y);
				}
		}
	}
}
