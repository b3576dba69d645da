/*
 * Paints a graph element's drawing value as coloured text next to its node, or a red X for an
 * ignore attribute, and on hover projects drawings into other open sessions. recreate reads the
 * colour and font size, then places the component through updatePosition, which setShift and
 * adjustComponentSize also call. paint measures the text, resizes the component and repositions it
 * before drawing. highlight pairs graphs whose names share the suffix starting at "@@". For a node
 * it writes the node's reachability marking onto the places of each paired net through
 * showDrawing; for an edge it marks the transition whose identity equals the edge ID.
 */
package cyrovio.attribute;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.AttributeHelper;
import org.color.ColorUtil;
import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Edge;
import org.graffiti.graph.GraphElement;
import org.graffiti.graph.Node;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.view.ShapeNotFoundException;
import org.graffiti.session.Session;

import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.DrawingNode;

public class DrawAttributeComponent extends AbstractAttributeComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * Sentinel drawing values: highlight stores edgeNumber on a transition, and paint draws
	 * nothing for either value.
	 */
	public final static int edgeNumber = -3;
	public final static int nodeNumber = -2;
	/**
	 * Reused buffer that calculateLabelPositionForNode fills before shift is added to it.
	 */
	private Point point = new Point();
	/**
	 * Text width measured in paint and used by recreate as the component width.
	 */
	private int strlength = 10;
	/**
	 * Font size; recreate sets it to 70 percent of the shape width, so a 40-pixel node gives 28.
	 */
	private int drawvaluesize = 18;
	private Color color = Color.MAGENTA;
	/**
	 * Anchor passed to label placement, read from "drawposition" or, for an ignore attribute,
	 * chosen by paint.
	 */
	private String align = "c";

	@Override
	public void attributeChanged(Attribute attr) throws ShapeNotFoundException {
		if (attr.getParent().getName().equals(attr.getParent().getName()))
			recreate();
	}

	@Override
	public void recreate() throws ShapeNotFoundException {
		GraphElement ge = (GraphElement) attr.getAttributable();
		// The colour comes from "drawcolor" under the parent's path, with the current colour as
		// the default.
		color = ColorUtil
				.getColorFromHex((String) AttributeHelper.getAttributeValue(
						ge, attr.getParent().getPath(), "drawcolor",
						ColorUtil.getHexFromColor(color), "", true));
		drawvaluesize = (int) (geShape.getBounds().width * 0.7);
		// Positioning uses the width and height from before the setSize below.
		updatePosition(ge);
		setSize(strlength, drawvaluesize);
		validate();
		repaint();
	}

	protected void updatePosition(Attributable attributable) {
		if (attributable instanceof Node) {
			Node n = (Node) attributable;
			// Ignore attributes keep the anchor that paint chose from the shape size.
			if (AttributeHelper.hasAttribute(attributable, "petrinet",
					"drawposition") && !(attr instanceof IgnoreNodeAttribute)) {
				align = (String) AttributeHelper.getAttributeValue(
						attributable, "petrinet", "drawposition", "c", "", true);
			}
			LabelComponentHelper.calculateLabelPositionForNode(getWidth(),
					getHeight(), align, n, geShape, point, null);
			setLocation((int) (point.getX() + shift.getX()),
					(int) (point.getY() + shift.getY()));
		}
	}

	@Override
	public void highlight(boolean value, MouseEvent e) {
		if (attr.getValue() == null)
			return;
		if (attr instanceof DrawingNodeAttribute
				&& !attr.getValue().toString().isEmpty()) {
			int pos = -1;
			if (attr.getAttributable() instanceof Node)
				pos = ((Node) attr.getAttributable()).getGraph().getName()
						.indexOf("@@");
			String r = "";
			// Without "@@" at an index above 0, r stays empty and endsWith matches every session
			// except reachability graphs; for "net@@2", r is "@@2".
			if (pos > 0)
				r = ((Node) attr.getAttributable()).getGraph().getName()
						.substring(
								((Node) attr.getAttributable()).getGraph()
										.getName().indexOf("@@"),
								((Node) attr.getAttributable()).getGraph()
										.getName().length());

			for (Session session : MainFrame.getEditorSessions())
				if (session.getGraph().getName().endsWith(r) && !session.getGraph().getName().contains("reachabilityGraph")) {
					if (value) {
						if (attr.getAttributable() instanceof Node) {
							PetriNet pn = new PetriNet();
							// A fresh PetriNet is built from each matching session graph so its
							// place list can receive the marking.
							pn.createPetriNet(session.getGraph(), true);
							showDrawing(pn, (Node) attr.getAttributable());
							AttributeHelper.setOutlineColor(
									attr.getAttributable(), Color.RED);
						}
					} else {
						// Unhighlighting clears the drawings on every node of each matching
						// session.
						for (Node node : session.getGraph().getNodes())
							new NodePN(node).removeDraw();
						AttributeHelper.setOutlineColor(attr.getAttributable(),
								Color.BLACK);
					}
				}
		} else if (attr instanceof DrawingEdgeAttribute) {
			int pos = -1;
			Edge edge = null;
			if (attr.getAttributable() instanceof Edge) {
				edge = (Edge) attr.getAttributable();
				pos = edge.getGraph().getName().indexOf("@@");
			}
			String r = "";
			if (edge != null)
				if (pos > 0)
					r = edge.getGraph().getName().substring(pos,
							edge.getGraph().getName().length());
			// Here an empty suffix matches no session, unlike in the node branch.
			for (Session session : MainFrame.getEditorSessions())
				if (!r.isEmpty() && session.getGraph().getName().endsWith(r) && !session.getGraph().getName().contains("reachabilityGraph")) {
					PetriNet pn = new PetriNet();
					pn.createPetriNet(session.getGraph(), true);
					Transition tr = null;
					// The matching transition is the one whose identity equals the edge ID; if
					// none matches, this session is skipped.
					for (Transition transition : pn.getAllTransitions())
						if (transition.getIdentity().getValue() == ((Edge) attr
								.getAttributable()).getID())
							tr = transition;
					if (tr == null)
						continue;
					if (value) {
						// The edgeNumber sentinel is never painted as text, so the red fill is
						// what marks the transition.
						tr.addDraw(new DrawingNode(edgeNumber));
						AttributeHelper.setFillColor(tr.getNode(), Color.RED);
						AttributeHelper.setOutlineColor(attr.getAttributable(),
								Color.RED);
					} else {
						AttributeHelper
								.setFillColor(tr.getNode(), Color.WHITE);
						AttributeHelper.setOutlineColor(attr.getAttributable(),
								Color.BLACK);
					}
				}
		}
	}

	private void showDrawing(PetriNet pn, Node node) {
		List<Place> places = pn.getAllPlaces();
		int pos = 0;
		for (String str : new NodePN(node).getReachability().getValue()
				.split("@")) {
			if (!str.isEmpty())
				places.get(pos).addDraw(new DrawingNode(Double.valueOf(str)));
			pos++;
		}
	}

	@Override
	public void setShift(Point shift) {
		this.shift = shift;
		if (attr != null && attr.getAttributable() != null) {
			updatePosition(attr.getAttributable());
		}
	}

	@Override
	public void adjustComponentSize() {
		// Only repositions the component; paint sets its size.
		if (attr != null && attr.getAttributable() != null)
			updatePosition(attr.getAttributable());
	}

	@Override
	public void paint(Graphics g) {
		super.paintComponent(g);
		double value = 0;
		if (attr.getValue() == null || attr.getValue().toString().isEmpty())
			return;
		if (attr instanceof DrawingNodeAttribute) {
			value = Double.valueOf(attr.getValue().toString());
			// Sentinels and zero leave the component blank.
			if (value == nodeNumber || value == edgeNumber)
				return;
			if (value == 0)
				return;
			// Up to six decimals with trailing zeros dropped: 3.0 prints "3" and 2.5 prints "2.5".
			NumberFormat formatter = new DecimalFormat("#.######");
			String str = formatter.format(value);
			// Any "-1" in the text, as for the value -1, is shown as omega.
			if (str.contains("-1"))
				str = str.replace("-1", "\u03C9"); // Unicode for Omega.
			g.setFont(new Font("arial", Font.BOLD, drawvaluesize));
			strlength = g.getFontMetrics().stringWidth(str);
			// The component is sized to the text before repositioning, because placement depends
			// on its size.
			setSize(strlength, g.getFontMetrics().getAscent());
			adjustComponentSize();
			g.setColor(color);
			g.setClip(-strlength, -g.getFontMetrics().getAscent(),
					strlength * 2, g.getFontMetrics().getAscent() * 2);
			// The baseline sits at ascent minus descent plus leading from the top edge.
			g.drawString(
					str,
					0,
					g.getFontMetrics().getAscent()
							- g.getFontMetrics().getDescent()
							+ g.getFontMetrics().getLeading());
		}
		if (attr instanceof IgnoreNodeAttribute) {
			g.setColor(Color.RED);
			// Shapes up to 150 by 150 get a centred X at 90 percent of the width, so 40 gives 36.
			// Larger shapes get a south-west X sized twice the truncated square root of the larger
			// side, so 400 by 200 gives 40.
			if (geShape.getBounds().width <= 150
					&& geShape.getBounds().height <= 150) {
				g.setFont(new Font("arial", Font.BOLD, (int) (geShape
						.getBounds().width * 0.9)));
				align = "c";
			} else {
				g.setFont(new Font("arial", Font.BOLD, (int) Math.sqrt(Math
						.max(geShape.getBounds().width,
								geShape.getBounds().height)) * 2));
				align = "sw";
			}
			strlength = g.getFontMetrics().stringWidth("X");
			setSize(strlength, drawvaluesize);
			adjustComponentSize();
			g.drawString("X", 0, g.getFontMetrics().getAscent()
					- g.getFontMetrics().getLeading() * 2);
		}
	}

}
