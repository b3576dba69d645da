package cyrovio.attribute;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.AttributeHelper;
import org.graffiti.attributes.Attribute;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Node;
import org.graffiti.plugin.view.GraphElementShape;

/** Positions (view coordinates) of the text components drawn next to nodes and edges. */
public class LabelComponentHelper {

	/**
	 * Writes into out the top-left corner of a width x height component aligned to node n: "c"
	 * centred (also for null or unknown codes); "n", "s", "e", "w", "ne", "nw", "se", "sw" inside at
	 * that side or corner; "t", "b", "l", "r" outside above, below, left, right; "btl", "btr",
	 * "bbl", "bbr" centred on that corner of the border. The last parameter is not used.
	 */
	public static void calculateLabelPositionForNode(int width, int height, String align, Node n,
			GraphElementShape geShape, Point out, Object unused) {
		double cx = AttributeHelper.getPositionX(n), cy = AttributeHelper.getPositionY(n);
		double w2 = AttributeHelper.getWidth(n) / 2, h2 = AttributeHelper.getHeight(n) / 2;
		// Start centred: a node at (100, 50) and a 10 x 8 component give (95, 46). The cases below
		// move one or both axes.
		double x = cx - width / 2.0, y = cy - height / 2.0;
		String a = align == null ? "c" : align;
		switch (a) {
		case "t":
			// The component's bottom touches the node's top: for a node 20 high at y 50 and a
			// component 8 high, y = 50 - 10 - 8 = 32.
			y = cy - h2 - height;
			break;
		case "b":
			y = cy + h2;
			break;
		case "l":
			x = cx - w2 - width;
			break;
		case "r":
			x = cx + w2;
			break;
		default:
			// Border codes: the second letter picks bottom ('b') or top, the third right ('r') or
			// left. Any other letters give top and left.
			if (a.length() == 3 && a.charAt(0) == 'b') {
				x += a.charAt(2) == 'r' ? w2 : -w2;
				y += a.charAt(1) == 'b' ? h2 : -h2;
				break;
			}
			// Letters combine, so "ne" sets both y and x. A code with none of n, s, w, e stays
			// centred.
			if (a.contains("n"))
				y = cy - h2;
			if (a.contains("s"))
				y = cy + h2 - height;
			if (a.contains("w"))
				x = cx - w2;
			if (a.contains("e"))
				x = cx + w2 - width;
		}
		out.setLocation(Math.round(x), Math.round(y));
	}

	/**
	 * Writes into loc the top-left corner of a width x height component beside the midpoint of the
	 * edge attribute a hangs on (halfway along the line from source through the bends to target),
	 * on the upper side of the line (right side of a vertical one). The shape, position attribute
	 * and flatness are not used.
	 */
	public static void updatePositionForEdgeMapping(Attribute a, GraphElementShape geShape, String attributeName,
			String attributeFolder, double flatness, int width, int height, Point loc) {
		// An attribute that is not on an edge leaves loc unchanged.
		if (!(a.getAttributable() instanceof Edge))
			return;
		Edge e = (Edge) a.getAttributable();
		List<Point2D> p = new ArrayList<Point2D>();
		p.add(new Point2D.Double(AttributeHelper.getPositionX(e.getSource()), AttributeHelper.getPositionY(e.getSource())));
		p.addAll(AttributeHelper.getEdgeBends(e));
		p.add(new Point2D.Double(AttributeHelper.getPositionX(e.getTarget()), AttributeHelper.getPositionY(e.getTarget())));
		// half ends as half the total path length, summed over all segments.
		double half = 0;
		for (int i = 1; i < p.size(); i++)
			half += p.get(i - 1).distance(p.get(i)) / 2;
		// walk to the segment holding the midpoint
		int i = 1;
		// Stops at the last segment at the latest, so rounding leftovers never run past the
		// target.
		while (i < p.size() - 1 && half > p.get(i - 1).distance(p.get(i)))
			half -= p.get(i - 1).distance(p.get(i++));
		Point2D s = p.get(i - 1), t = p.get(i);
		// A zero-length segment, such as a loop without bends, has no direction; that case is
		// handled below.
		double len = s.distance(t), dx = len == 0 ? 0 : (t.getX() - s.getX()) / len, dy = len == 0 ? 0 : (t.getY() - s.getY()) / len;
		// unit normal pointing up (or right)
		double nx = dy, ny = -dx;
		// Screen y grows downward, so the normal is flipped to ny <= 0. On a vertical line (ny 0)
		// it is made to point right.
		if (ny > 0 || ny == 0 && nx < 0) {
			nx = -nx;
			ny = -ny;
		}
		// With no direction the label goes straight above the point.
		if (len == 0)
			ny = -1;
		// Half the component's extent along the normal plus a 2 px gap. On a horizontal edge d =
		// height / 2 + 2, so the component's bottom sits 2 px above the line.
		double d = (Math.abs(nx) * width + Math.abs(ny) * height) / 2 + 2;
		loc.setLocation(Math.round(s.getX() + dx * half + nx * d - width / 2.0),
				Math.round(s.getY() + dy * half + ny * d - height / 2.0));
	}
}
