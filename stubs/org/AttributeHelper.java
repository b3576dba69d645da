// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.attributes.CollectionAttribute;
import org.graffiti.attributes.HashMapAttribute;
import org.graffiti.attributes.ObjectAttribute;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Node;
import org.graffiti.graphics.NodeLabelAttribute;

/**
 * Static access to the attribute trees ("folder.name" paths). Graphics live in the folder "graphics" (x, y = centre,
 * width, height, shape, fillcolor, outlinecolor, arrowhead, arrowtail, bends); the label is the NodeLabelAttribute
 * "labelgraphics" in the root.
 */
public class AttributeHelper {
	private static final String G = "graphics", LABEL = "labelgraphics";

	/** True if a (may be null) has the attribute path.name. */
	public static boolean hasAttribute(Attributable a, String path, String name) {
		return a != null && find(a, path, name) != null;
	}

	/** The attribute at fullPath ("folder.name"), or null. */
	public static Attribute getAttribute(Attributable a, String fullPath) {
		int i = fullPath.lastIndexOf('.');
		return find(a, i < 0 ? "" : fullPath.substring(0, i), fullPath.substring(i + 1));
	}

	/**
	 * The value of path.name (the attribute itself when dflt is an Attribute); if missing: dflt, stored first if
	 * setDefaultIfMissing (an Attribute dflt is attached itself, under its own id).
	 */
	public static Object getAttributeValue(Attributable a, String path, String name, Object dflt, Object typeSample,
			boolean setDefaultIfMissing) {
		Attribute at = find(a, path, name);
		if (at != null)
			return dflt instanceof Attribute ? at : at.getValue();
		if (setDefaultIfMissing)
			folder(a, path, true).add(dflt instanceof Attribute ? (Attribute) dflt : new ObjectAttribute(name, dflt));
		return dflt;
	}

	/** Same as the 6-argument form with setDefaultIfMissing true. */
	public static Object getAttributeValue(Attributable a, String path, String name, Object dflt, Object typeSample) {
		return getAttributeValue(a, path, name, dflt, typeSample, true);
	}

	/** Removes path.name; false if it was missing. */
	public static boolean deleteAttribute(Attributable a, String path, String name) {
		CollectionAttribute c = folder(a, path, false);
		return c != null && c.remove(name) != null;
	}

	/** The label text of a node or edge, or dflt. */
	public static String getLabel(Attributable ge, String dflt) {
		Attribute l = find(ge, "", LABEL);
		return l == null || l.getValue() == null ? dflt : (String) l.getValue();
	}

	/** The label attribute of n (created without text if missing); index is ignored (main label). */
	public static NodeLabelAttribute getLabel(int index, Node n) {
		if (find(n, "", LABEL) == null)
			n.getAttributes().add(new NodeLabelAttribute(LABEL, null));
		return (NodeLabelAttribute) find(n, "", LABEL);
	}

	/** Sets the label of n. */
	public static void setLabel(Node n, String label) {
		label(n, label);
	}

	/** Sets the label of e. */
	public static void setLabel(Edge e, String label) {
		label(e, label);
	}

	private static void label(Attributable a, String text) {
		Attribute l = find(a, "", LABEL);
		if (l == null)
			a.getAttributes().add(new NodeLabelAttribute(LABEL, text));
		else
			l.setValue(text);
	}

	/** Sets the shape name of n ("circle" is drawn as a circle, anything else as a rectangle). */
	public static void setShape(Node n, String shapeName) {
		set(n, "shape", shapeName);
	}

	/** The shape name of n, "rectangle" by default; never null. */
	public static String getShape(Node n) {
		Object s = get(n, "shape", null);
		return s == null ? "rectangle" : (String) s;
	}

	/** The arrowhead of e, "" if none. */
	public static String getArrowhead(Edge e) {
		return (String) get(e, "arrowhead", "");
	}

	/** The arrowtail of e, "" if none. */
	public static String getArrowtail(Edge e) {
		return (String) get(e, "arrowtail", "");
	}

	/** Sets the fill colour (for edges: the arrow colour). */
	public static void setFillColor(Attributable a, Color c) {
		set(a, "fillcolor", c);
	}

	/** The fill colour, white by default. */
	public static Color getFillColor(Attributable a) {
		return (Color) get(a, "fillcolor", Color.WHITE);
	}

	/** Sets the outline colour (for edges: the line colour). */
	public static void setOutlineColor(Attributable a, Color c) {
		set(a, "outlinecolor", c);
	}

	/** The outline colour, black by default. */
	public static Color getOutlineColor(Attributable a) {
		return (Color) get(a, "outlinecolor", Color.BLACK);
	}

	/** Sets the centre of n. */
	public static void setPosition(Node n, double x, double y) {
		set(n, "x", x);
		set(n, "y", y);
	}

	/** Sets the size of n. */
	public static void setSize(Node n, double w, double h) {
		set(n, "width", w);
		set(n, "height", h);
	}

	/** The centre x of n (0 by default). */
	public static double getPositionX(Node n) {
		return ((Number) get(n, "x", 0d)).doubleValue();
	}

	/** The centre y of n (0 by default). */
	public static double getPositionY(Node n) {
		return ((Number) get(n, "y", 0d)).doubleValue();
	}

	/** The width of n (25 by default). */
	public static double getWidth(Node n) {
		return ((Number) get(n, "width", 25d)).doubleValue();
	}

	/** The height of n (25 by default). */
	public static double getHeight(Node n) {
		return ((Number) get(n, "height", 25d)).doubleValue();
	}

	/** Adds a bend point to e. */
	public static void addEdgeBend(Edge e, double x, double y) {
		List<Point2D> l = new ArrayList<>(getEdgeBends(e));
		l.add(new Point2D.Double(x, y));
		set(e, "bends", l);
	}

	/** The bend points of e (unmodifiable, in order). */
	@SuppressWarnings("unchecked")
	public static List<Point2D> getEdgeBends(Edge e) {
		return Collections.unmodifiableList((List<Point2D>) get(e, "bends", Collections.emptyList()));
	}

	/** Removes all bends of e. */
	public static void removeEdgeBends(Edge e) {
		deleteAttribute(e, G, "bends");
	}

	/** Graphics for a new 25x25 rectangle node centred at x, y (white fill, black outline). */
	public static CollectionAttribute getDefaultGraphicsAttributeForKeggNode(double x, double y) {
		return graphics("x", x, "y", y, "width", 25d, "height", 25d, "shape", "rectangle", "fillcolor", Color.WHITE,
				"outlinecolor", Color.BLACK);
	}

	/** Graphics for a new edge; directed: arrowhead "standard", arrowtail "". */
	public static CollectionAttribute getDefaultGraphicsAttributeForEdge(Color arrow, Color line, boolean directed) {
		return graphics("arrowhead", directed ? "standard" : "", "arrowtail", "", "fillcolor", arrow, "outlinecolor", line);
	}

	private static CollectionAttribute graphics(Object... kv) {
		CollectionAttribute c = new HashMapAttribute(G);
		for (int i = 0; i < kv.length; i += 2)
			c.add(new ObjectAttribute((String) kv[i], kv[i + 1]));
		return c;
	}

	private static Object get(Attributable a, String name, Object dflt) {
		Attribute x = find(a, G, name);
		return x == null ? dflt : x.getValue();
	}

	private static void set(Attributable a, String name, Object v) {
		Attribute x = find(a, G, name);
		if (x == null)
			folder(a, G, true).add(new ObjectAttribute(name, v));
		else
			x.setValue(v);
	}

	private static Attribute find(Attributable a, String path, String name) {
		CollectionAttribute c = folder(a, path, false);
		return c == null ? null : c.getAttribute(name);
	}

	/** The folder at the dot-separated path (leading dots ignored), created if create. */
	private static CollectionAttribute folder(Attributable a, String path, boolean create) {
		CollectionAttribute c = a.getAttributes();
		for (String p : path.split("\\.")) {
			if (p.isEmpty())
				continue;
			Attribute x = c.getAttribute(p);
			if (!(x instanceof CollectionAttribute)) {
				if (!create)
					return null;
				c.add(x = new HashMapAttribute(p));
			}
			c = (CollectionAttribute) x;
		}
		return c;
	}
}
