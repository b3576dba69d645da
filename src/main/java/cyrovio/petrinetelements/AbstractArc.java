package cyrovio.petrinetelements;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.AttributeHelper;
import org.color.ColorUtil;
import org.graffiti.graph.Edge;

import cyrovio.attribute.ArcWeightAttribute;
import cyrovio.attribute.DrawingEdgeAttribute;
import cyrovio.attribute.cpn.expression.ExpressionAttribute;
import cyrovio.petrinetelements.cpn.Expression;
import cyrovio.petrinetelements.misc.DrawingEdge;

/**
 * An arc between a place and a transition, drawn by one or more graph edges. Its "petrinet"
 * attributes are read from the first edge and every write is repeated on each edge.
 */
public abstract class AbstractArc {

	/** The graph edges of this arc; index 0 is the edge it was created with. */
	protected List<Edge> edges = new ArrayList<Edge>();
	private Place place;
	private Transition transition;

	/** Creates the arc for the given edge; place and transition are set by the subclasses. */
	public AbstractArc(Edge edge) {
		// The list is never empty from here on, which getEdge relies on.
		edges.add(edge);
	}

	/** Returns the first edge. */
	public Edge getEdge() {
		return edges.get(0);
	}

	/** Returns all edges of this arc. */
	public List<Edge> getEdges() {
		// Returns the live list. Edges added through it get the writes made afterwards, not the
		// earlier ones.
		return edges;
	}

	/** Returns the ID of the first edge. */
	public long getID() {
		return getEdge().getID();
	}

	/** Returns the place of the arc, null for an arc built over an edge only. */
	public Place getPlace() {
		return place;
	}

	/** Re-points the arc to another place; the place's arc lists are not changed. */
	public void setPlace(Place place) {
		this.place = place;
	}

	/** Returns the transition of the arc, null for an arc built over an edge only. */
	public Transition getTransition() {
		return transition;
	}

	/** Re-points the arc to another transition; the transition's arc lists are not changed. */
	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	/** Returns the arc weight; 1 when none is stored. */
	public ArcWeight getArcWeight() {
		// A null default reads without creating the attribute; a missing weight gives a new
		// ArcWeight(1) on each call.
		ArcWeightAttribute a = (ArcWeightAttribute) NodePN.getAttribute(getEdge(), ArcWeightAttribute.name, null);
		if (a == null)
			return new ArcWeight(1);
		return a.getArcWeight();
	}

	/** Stores the arc weight on every edge, with the display defaults size 18 and blue. */
	public void addArcWeight(ArcWeight arcWeight) {
		// The ArcWeightAttribute passed as default is built on every pass but stored only on an
		// edge that lacks one.
		for (Edge edge : edges) {
			// Stored only when missing, so a size or colour already set is kept.
			AttributeHelper.getAttributeValue(edge, ArcWeightAttribute.path, ArcWeightAttribute.sizeAttributeName, 18, 18, true);
			AttributeHelper.getAttributeValue(edge, ArcWeightAttribute.path, ArcWeightAttribute.colorAttributeName,
					ColorUtil.getHexFromColor(Color.BLUE), "", true);
			((ArcWeightAttribute) NodePN.getAttribute(edge, ArcWeightAttribute.name, new ArcWeightAttribute(ArcWeightAttribute.name)))
					.addArcWeight(arcWeight);
		}
	}

	/** Deletes the arc weight and its display attributes from every edge. */
	public void removeArcWeight() {
		for (Edge edge : edges) {
			ArcWeightAttribute a = (ArcWeightAttribute) NodePN.getAttribute(edge, ArcWeightAttribute.name, null);
			// Edges without a weight are skipped, and nothing is created for them.
			if (a != null)
				a.removeArcWeight();
		}
	}

	/** Adds the expression on every edge. */
	public void addExpression(Expression expression) {
		// As with the weight, a default attribute is built for each edge and stored only where
		// none exists.
		for (Edge edge : edges)
			((ExpressionAttribute) NodePN.getAttribute(edge, ExpressionAttribute.name, new ExpressionAttribute(ExpressionAttribute.name)))
					.addExpression(expression);
	}

	/** Stores the drawing text on every edge. */
	public void addDraw(DrawingEdge draw) {
		for (Edge edge : edges)
			((DrawingEdgeAttribute) NodePN.getAttribute(edge, DrawingEdgeAttribute.name, new DrawingEdgeAttribute(DrawingEdgeAttribute.name)))
					.addDraw(draw);
	}
}
