package melnedex;

import java.awt.Color;

import org.AttributeHelper;
import org.graffiti.attributes.CollectionAttribute;
import org.graffiti.event.ListenerManager;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;

import cyrovio.attribute.ArcWeightAttribute;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.ArcWeight;
import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.NodeShape;
import cyrovio.petrinetelements.misc.Check;

/**
 * Turns a plain graph into a Petri net (start) and takes Petri net values from labels
 * (labels2PetriNetAttributes).
 */
public class Translation {

	private final Graph graph;

	/** Works on the given graph. */
	public Translation(Graph graph) {
		this.graph = graph;
	}

	/**
	 * Makes every node a place and replaces each edge u-&gt;v by u-&gt;T-&gt;v with a new, unlabelled
	 * transition T; a reversible edge gives reversible arcs. Ignored nodes and their edges stay as
	 * they are.
	 */
	public void start() {
		ListenerManager lm = graph.getListenerManager();
		// One transaction for all changes: listeners hear of them when it finishes, and the
		// finally block closes it even if an edit throws.
		lm.transactionStarted(this);
		try {
			// Every node that is not ignored becomes a place first, including nodes without edges.
			for (Node n : graph.getNodes())
				if (!ignored(n))
					AttributeHelper.setShape(n, NodeShape.Place.getTxt());
			for (Edge e : graph.getEdges()) {
				Node u = e.getSource(), v = e.getTarget();
				// An edge touching an ignored node is kept unchanged and gets no transition.
				if (ignored(u) || ignored(v))
					continue;
				// halfway between u and v; above the node for a self-loop
				Node t = graph.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(
						(AttributeHelper.getPositionX(u) + AttributeHelper.getPositionX(v)) / 2,
						(AttributeHelper.getPositionY(u) + AttributeHelper.getPositionY(v)) / 2 - (u == v ? 50 : 0)));
				AttributeHelper.setShape(t, NodeShape.Transition.getTxt());
				// Empty label, so the new transition shows no text.
				AttributeHelper.setLabel(t, "");
				// Both new arcs take the edge's arrowtail, so u->T and T->v are reversible exactly
				// when the edge was.
				String tail = Check.isReversibleEdge(e) ? AttributeHelper.getArrowtail(e) : "";
				addArc(u, t, tail);
				addArc(t, v, tail);
				// The old edge goes only after both arcs exist.
				graph.deleteEdge(e);
			}
		} finally {
			lm.transactionFinished(this, false);
		}
	}

	/** Adds a directed edge with an arrowhead, and the given arrowtail if not empty. */
	private void addArc(Node from, Node to, String tail) {
		CollectionAttribute g = AttributeHelper.getDefaultGraphicsAttributeForEdge(Color.BLACK, Color.BLACK, true);
		// An empty tail keeps the arrowtail of the default edge graphics.
		if (!tail.isEmpty())
			g.getAttribute("arrowtail").setValue(tail);
		graph.addEdge(from, to, true, g);
	}

	private static boolean ignored(Node n) {
		return new NodePN(n).getIgnoreNode().getValue();
	}

	/**
	 * A positive number other than 1 as edge label of an edge without arc weight becomes its arc
	 * weight (an integer label gives an integer weight). Nothing else is changed.
	 */
	public void labels2PetriNetAttributes() {
		for (Edge e : graph.getEdges()) {
			String l = AttributeHelper.getLabel(e, "");
			// Only plain digits with an optional decimal part pass: "2" and "0.5" do, "-2", "1e3"
			// and ".5" do not. Values equal to 0 or 1 ("00", "1.0") are skipped, and an edge that
			// already has a weight keeps it.
			if (l == null || !(l = l.trim()).matches("\\d+(\\.\\d+)?") || Double.parseDouble(l) == 0
					|| Double.parseDouble(l) == 1 || AttributeHelper.hasAttribute(e, ArcWeightAttribute.path, ArcWeightAttribute.name))
				continue;
			// The anonymous subclass gives an arc view of the edge just to attach the weight; the
			// trimmed label text is what is passed.
			new AbstractArc(e) {
			}.addArcWeight(new ArcWeight(l));
		}
	}
}
