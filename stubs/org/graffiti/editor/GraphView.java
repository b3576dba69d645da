// Stand-in for VANTED (host editor): plain graph view written from this add-on's callers.
package org.graffiti.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.AttributeHelper;
import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.attributes.CollectionAttribute;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.GraphElement;
import org.graffiti.graph.Node;
import org.graffiti.graphics.NodeLabelAttribute;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.view.View;
import org.graffiti.selection.Selection;
import org.graffiti.selection.SelectionModel;
import org.graffiti.session.EditorSession;

/**
 * Draws the graph of one editor session (view coordinates are graph coordinates), holds the registered attribute
 * components of its nodes and edges (children at their own positions), and turns mouse actions into selection, new
 * nodes (double-click), new edges (drag node to node) and moves (drag node elsewhere).
 */
public class GraphView extends JComponent implements View {
	private static final long serialVersionUID = 1L;
	private static final Color SELECTED = new Color(0, 110, 230);
	/** The shown session. */
	final EditorSession session;
	private final MainFrame mf;
	private final Map<GraphElement, Map<Attribute, AbstractAttributeComponent>> comps = new HashMap<>();
	private final Set<GraphElement> dirty = new LinkedHashSet<>();
	private Set<GraphElement> shown = new HashSet<>();
	private boolean all = true, scheduled;
	private GraphElement hover;
	private Node pressed;
	private Point press, drag;

	/** A view of s's graph. */
	GraphView(MainFrame mf, EditorSession s) {
		this.mf = mf;
		session = s;
		setLayout(null);
		setOpaque(true);
		setBackground(Color.WHITE);
		MouseAdapter m = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				GraphElement el = elementAt(e.getPoint());
				pressed = el instanceof Node ? (Node) el : null;
				press = e.getPoint();
				drag = null;
			}

			public void mouseDragged(MouseEvent e) {
				if (pressed != null && e.getPoint().distance(press) > 3) {
					drag = e.getPoint();
					repaint();
				}
			}

			public void mouseReleased(MouseEvent e) {
				Node from = pressed;
				Point to = drag;
				pressed = null;
				drag = null;
				if (from == null || to == null)
					return;
				repaint();
				Node t = nodeAt(to);
				if (t != null && t != from)
					graph().addEdge(from, t, true, AttributeHelper.getDefaultGraphicsAttributeForEdge(Color.BLACK, Color.BLACK, true));
				else
					AttributeHelper.setPosition(from, AttributeHelper.getPositionX(from) + to.x - press.x,
							AttributeHelper.getPositionY(from) + to.y - press.y);
			}

			public void mouseClicked(MouseEvent e) {
				GraphElement el = elementAt(e.getPoint());
				if (el == null && e.getClickCount() == 2)
					graph().addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(e.getX(), e.getY()));
				else
					select(el, e.isControlDown());
			}

			public void mouseMoved(MouseEvent e) {
				hover(elementAt(e.getPoint()), e);
			}

			public void mouseExited(MouseEvent e) {
				hover(null, e);
			}
		};
		addMouseListener(m);
		addMouseMotionListener(m);
		changed(null);
	}

	/** The shown graph. */
	Graph graph() {
		return session.getGraph();
	}

	/** Re-syncs the components of el (null: the whole graph) and repaints, once, soon after on the Swing thread. */
	void changed(GraphElement el) {
		if (el == null)
			all = true;
		else
			dirty.add(el);
		if (!scheduled) {
			scheduled = true;
			SwingUtilities.invokeLater(this::flush);
		}
	}

	private void flush() {
		scheduled = false;
		Set<GraphElement> todo = new LinkedHashSet<>();
		if (all) {
			all = false;
			shown = new HashSet<>(graph().getGraphElements());
			for (GraphElement el : new ArrayList<>(comps.keySet()))
				if (!shown.contains(el))
					comps.remove(el).values().forEach(this::remove);
			todo.addAll(graph().getGraphElements());
		}
		for (GraphElement el : dirty) {
			todo.add(el);
			if (el instanceof Node)
				todo.addAll(((Node) el).getEdges());
		}
		dirty.clear();
		for (GraphElement el : todo)
			if (shown.contains(el))
				sync(el);
		revalidate();
		repaint();
	}

	/** Creates, re-places or removes the attribute components of el after its attribute tree. */
	private void sync(GraphElement el) {
		Map<Attribute, AbstractAttributeComponent> old = comps.remove(el), now = new HashMap<>();
		if (old == null)
			old = now;
		for (Map.Entry<Attribute, Class<? extends AbstractAttributeComponent>> x : find(el, mf.getAttributeComponents()).entrySet()) {
			AbstractAttributeComponent c = old.remove(x.getKey());
			try {
				if (c == null) {
					c = x.getValue().getConstructor().newInstance();
					c.setAttribute(x.getKey());
					c.setGraphElementShape(() -> bounds(el));
					add(c);
				}
				now.put(x.getKey(), c);
				c.setShift(new Point());
				c.recreate();
				Rectangle near = bounds(el);
				near.grow(60, 60);
				if (!near.contains(c.getLocation())) { // a component that does not place itself sits on the element's centre
					Point2D p = centre(el);
					c.setLocation((int) p.getX() - c.getWidth() / 2, (int) p.getY() - c.getHeight() / 2);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (old != now)
			old.values().forEach(this::remove);
		if (!now.isEmpty())
			comps.put(el, now);
	}

	/** The attributes in el's tree (depth first) that are instances of a key of reg, with reg's value for them. */
	static <V> Map<Attribute, V> find(Attributable el, Map<? extends Class<?>, V> reg) {
		Map<Attribute, V> r = new LinkedHashMap<>();
		walk(el.getAttributes(), reg, r);
		return r;
	}

	private static <V> void walk(CollectionAttribute c, Map<? extends Class<?>, V> reg, Map<Attribute, V> r) {
		for (Attribute a : c.getCollection().values()) {
			reg.forEach((k, v) -> {
				if (k.isInstance(a))
					r.putIfAbsent(a, v);
			});
			if (a instanceof CollectionAttribute)
				walk((CollectionAttribute) a, reg, r);
		}
	}

	/** Makes el (null: nothing) the selection, or with add toggles el in it; listeners are told. */
	void select(GraphElement el, boolean add) {
		SelectionModel sm = session.getSelectionModel();
		List<GraphElement> l = add && sm.getActiveSelection() != null ? sm.getActiveSelection().getElements() : new ArrayList<>();
		if (add && l.contains(el))
			l.remove(el);
		else if (el != null)
			l.add(el);
		sm.setActiveSelection(new Selection("selection", l));
		sm.selectionChanged();
	}

	private void hover(GraphElement el, MouseEvent e) {
		if (el == hover)
			return;
		highlight(hover, false, e);
		hover = el;
		highlight(el, true, e);
	}

	private void highlight(GraphElement el, boolean on, MouseEvent e) {
		Map<Attribute, AbstractAttributeComponent> m = el == null ? null : comps.get(el);
		if (m != null)
			for (AbstractAttributeComponent c : new ArrayList<>(m.values()))
				c.highlight(on, e);
	}

	/** The topmost node at p, or null. */
	Node nodeAt(Point p) {
		List<Node> ns = graph().getNodes();
		for (int i = ns.size() - 1; i >= 0; i--)
			if (bounds(ns.get(i)).contains(p))
				return ns.get(i);
		return null;
	}

	/** The node, the owner of an attribute component, or the edge at p, or null. */
	GraphElement elementAt(Point p) {
		Node n = nodeAt(p);
		if (n != null)
			return n;
		for (Map.Entry<GraphElement, Map<Attribute, AbstractAttributeComponent>> x : comps.entrySet())
			for (AbstractAttributeComponent c : x.getValue().values())
				if (c.getBounds().contains(p))
					return x.getKey();
		for (Edge e : graph().getEdges()) {
			List<Point2D> l = points(e);
			for (int i = 0; i + 1 < l.size(); i++)
				if (Line2D.ptSegDist(l.get(i).getX(), l.get(i).getY(), l.get(i + 1).getX(), l.get(i + 1).getY(), p.x, p.y) < 4)
					return e;
		}
		return null;
	}

	/** The node's rectangle, or the bounding box of the edge's line. */
	static Rectangle bounds(GraphElement el) {
		if (el instanceof Node) {
			Node n = (Node) el;
			double w = AttributeHelper.getWidth(n), h = AttributeHelper.getHeight(n);
			return new Rectangle((int) Math.round(AttributeHelper.getPositionX(n) - w / 2),
					(int) Math.round(AttributeHelper.getPositionY(n) - h / 2), (int) Math.round(w), (int) Math.round(h));
		}
		Rectangle r = null;
		for (Point2D p : points((Edge) el))
			if (r == null)
				r = new Rectangle(new Point((int) p.getX(), (int) p.getY()));
			else
				r.add(p);
		return r;
	}

	/** The node centre, or the point halfway along the edge. */
	static Point2D centre(GraphElement el) {
		if (el instanceof Node)
			return new Point2D.Double(AttributeHelper.getPositionX((Node) el), AttributeHelper.getPositionY((Node) el));
		List<Point2D> p = points((Edge) el);
		double h = 0;
		for (int i = 0; i + 1 < p.size(); i++)
			h += p.get(i).distance(p.get(i + 1)) / 2;
		for (int i = 0; i + 1 < p.size(); i++) {
			double d = p.get(i).distance(p.get(i + 1));
			if (h <= d && d > 0)
				return new Point2D.Double(p.get(i).getX() + (p.get(i + 1).getX() - p.get(i).getX()) * h / d,
						p.get(i).getY() + (p.get(i + 1).getY() - p.get(i).getY()) * h / d);
			h -= d;
		}
		return p.get(0);
	}

	/** The edge's line: from the source border through the bends to the target border. */
	static List<Point2D> points(Edge e) {
		List<Point2D> l = new ArrayList<>();
		l.add(centre(e.getSource()));
		l.addAll(AttributeHelper.getEdgeBends(e));
		l.add(centre(e.getTarget()));
		int n = l.size();
		Point2D first = border(e.getSource(), l.get(1)), last = border(e.getTarget(), l.get(n - 2));
		l.set(0, first);
		l.set(n - 1, last);
		return l;
	}

	private static Point2D border(Node n, Point2D to) {
		double x = AttributeHelper.getPositionX(n), y = AttributeHelper.getPositionY(n), a = AttributeHelper.getWidth(n) / 2,
				b = AttributeHelper.getHeight(n) / 2, dx = to.getX() - x, dy = to.getY() - y;
		if (dx == 0 && dy == 0)
			return new Point2D.Double(x, y);
		double t = "circle".equals(AttributeHelper.getShape(n)) ? 1 / Math.sqrt(dx * dx / (a * a) + dy * dy / (b * b))
				: Math.min(a / Math.abs(dx), b / Math.abs(dy));
		t = Math.min(t, 1);
		return new Point2D.Double(x + t * dx, y + t * dy);
	}

	/** Big enough for all nodes. */
	public Dimension getPreferredSize() {
		Rectangle r = new Rectangle(0, 0, 400, 300);
		for (Node n : graph().getNodes())
			r.add(bounds(n));
		return new Dimension(r.x + r.width + 80, r.y + r.height + 80);
	}

	/** Draws edges, nodes, labels, the selection and a dragged edge/move. */
	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Selection sel = session.getSelectionModel().getActiveSelection();
		Set<GraphElement> selected = new HashSet<>(sel == null ? List.of() : sel.getElements());
		for (Edge e : graph().getEdges()) {
			List<Point2D> p = points(e);
			Path2D path = new Path2D.Double();
			path.moveTo(p.get(0).getX(), p.get(0).getY());
			for (Point2D q : p)
				path.lineTo(q.getX(), q.getY());
			boolean s = selected.contains(e);
			g.setColor(s ? SELECTED : AttributeHelper.getOutlineColor(e));
			g.setStroke(new BasicStroke(s ? 3 : 1.5f));
			g.draw(path);
			if (!AttributeHelper.getArrowhead(e).isEmpty() || e.isDirected() && !AttributeHelper.hasAttribute(e, "graphics", "arrowhead"))
				arrow(g, p.get(p.size() - 2), p.get(p.size() - 1));
			if (!AttributeHelper.getArrowtail(e).isEmpty())
				arrow(g, p.get(1), p.get(0));
			Point2D c = centre(e);
			label(g, e, c.getX(), c.getY() + 3);
		}
		for (Node n : graph().getNodes()) {
			Rectangle r = bounds(n);
			Shape sh = "circle".equals(AttributeHelper.getShape(n)) ? new Ellipse2D.Double(r.x, r.y, r.width, r.height) : r;
			g.setColor(AttributeHelper.getFillColor(n));
			g.fill(sh);
			boolean s = selected.contains(n);
			g.setColor(s ? SELECTED : AttributeHelper.getOutlineColor(n));
			g.setStroke(new BasicStroke(s ? 3 : 1.5f));
			g.draw(sh);
			label(g, n, r.getCenterX(), r.getMaxY() + 2);
		}
		if (drag != null && pressed != null) {
			g.setColor(Color.GRAY);
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 4, 4 }, 0));
			Point2D c = centre(pressed);
			g.draw(new Line2D.Double(c, drag));
			Rectangle r = bounds(pressed);
			r.translate(drag.x - press.x, drag.y - press.y);
			g.draw(r);
		}
		g.dispose();
	}

	/** Paints the attribute components unclipped (their text may reach past their bounds). */
	protected void paintChildren(Graphics g) {
		Component[] cs = getComponents();
		for (int i = cs.length - 1; i >= 0; i--) {
			Graphics cg = g.create();
			cg.translate(cs[i].getX(), cs[i].getY());
			cs[i].paint(cg);
			cg.dispose();
		}
	}

	private static void arrow(Graphics2D g, Point2D from, Point2D to) {
		double a = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
		Path2D p = new Path2D.Double();
		p.moveTo(to.getX(), to.getY());
		p.lineTo(to.getX() - 11 * Math.cos(a - 0.4), to.getY() - 11 * Math.sin(a - 0.4));
		p.lineTo(to.getX() - 11 * Math.cos(a + 0.4), to.getY() - 11 * Math.sin(a + 0.4));
		p.closePath();
		g.fill(p);
	}

	/** Draws the label of el centred below (x, y), if it has one with a font size above 0. */
	private static void label(Graphics2D g, GraphElement el, double x, double y) {
		Attribute a = AttributeHelper.getAttribute(el, "labelgraphics");
		if (!(a instanceof NodeLabelAttribute) || a.getValue() == null || ((NodeLabelAttribute) a).getFontSize() <= 0)
			return;
		String t = a.getValue().toString();
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, ((NodeLabelAttribute) a).getFontSize()));
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.BLACK);
		g.drawString(t, (float) (x - fm.stringWidth(t) / 2.0), (float) (y + fm.getAscent()));
	}
}
