/*
 * Shows how many discrete tokens a place node holds: one token as a filled dot, two or more as a
 * number. recreate reads the color attribute, takes the size from the shape width and places the
 * component. paint counts the separated entries of the attribute value and sizes the component to
 * the measured text. It then calls adjustComponentSize, which goes through updatePosition to place
 * the component by the node's alignment attribute plus the shift.
 */
package cyrovio.attribute.token;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

import org.AttributeHelper;
import org.color.ColorUtil;
import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.graph.GraphElement;
import org.graffiti.graph.Node;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.view.ShapeNotFoundException;

import cyrovio.attribute.LabelComponentHelper;
import cyrovio.petrinetelements.PetriNet;

/**
 * Attribute component class to manage the presentation of discrete tokens in the
 * graph.
 * 
 * 
 */
public class TokenAttributeDiscreteComponent extends AbstractAttributeComponent {

	private static final long serialVersionUID = 1L;

	/** component position in the graph */
	private final Point point = new Point();

	/** length of token text */
	private int strlength = 10;

	/** size of token text */
	private int tokensize = 18;

	/** token text color */
	private Color color = Color.RED;

	/** token text alignment */
	private String align = "c";

	/**
	 * Rebuilds the component when the attribute changes.
	 */
	public void attributeChanged(Attribute attr) throws ShapeNotFoundException {
		if (attr.getParent().getName().equals(attr.getParent().getName()))
			recreate();
	}

	/**
	 * Updates color, size and position of the token presentation.
	 */
	public void recreate() throws ShapeNotFoundException {
		GraphElement ge = (GraphElement) attr.getAttributable();
		if (ge instanceof Node) {
			if (AttributeHelper.hasAttribute(ge, AbstractTokenAttribute.path,
					TokenAttributeDiscrete.colorAttributeName))
				color = ColorUtil.getColorFromHex((String) AttributeHelper
						.getAttributeValue(
								ge,
								AbstractTokenAttribute.path,
								TokenAttributeDiscrete.colorAttributeName,
								ColorUtil.getHexFromColor(color), "", true));
		}

		// Unlike the color, the size is taken for every graph element: 70 percent of the shape's
		// width.
		tokensize = (int) (geShape.getBounds().width * 0.7);

		updatePosition(ge);
		setSize(strlength, tokensize);
		validate();
		repaint();
	}

	/**
	 * Places the component at the configured alignment of the node.
	 */
	protected void updatePosition(Attributable attributable) {
		if (attributable instanceof Node) {
			Node n = ((Node) attributable);

			// Without a position attribute the previous alignment is kept, which is "c" at first.
			if (AttributeHelper.hasAttribute(attributable,
					AbstractTokenAttribute.path,
					TokenAttributeDiscrete.positionAttributeName))
				align = (String) AttributeHelper.getAttributeValue(
						attributable, AbstractTokenAttribute.path,
						TokenAttributeDiscrete.positionAttributeName, "c", "",
						true);

			LabelComponentHelper.calculateLabelPositionForNode(getWidth(),
					getHeight(), align, n, geShape, point, null);

			setLocation(
					(int) (point.getX() + shift.getX()),
					(int) (point.getY() + shift.getY()));
		}
	}

	/**
	 * Sets the shift and updates the position.
	 */
	public void setShift(Point shift) {
		this.shift = shift;

		if (attr != null)
			if (attr.getAttributable() != null)
				updatePosition(attr.getAttributable());
	}

	/**
	 * Updates the position of the component.
	 */
	public void adjustComponentSize() {
		if (attr != null)
			if (attr.getAttributable() != null)
				updatePosition(attr.getAttributable());
	}

	private int getTokenCount() {
		int tokens = 0;
		// The empty check comes first because splitting "" yields one empty part, which would
		// count as a token. "1@1@1" counts 3, since every part counts whatever its number.
		if (attr.getValue() != null && !attr.getValue().toString().equals(""))
			for (@SuppressWarnings("unused")
			String token : attr.getValue().toString()
					.split(AbstractTokenAttribute.seperator))
				tokens++;

		return tokens;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		super.paintComponent(g);

		// Elements that are not nodes draw nothing, which keeps the Node cast below valid.
		if (!(attr.getAttributable() instanceof Node))
			return;

		PetriNet graph = new PetriNet(((Node) attr.getAttributable()).getGraph());

		if (graph.getHideToken().getValue())
			return;

		if (getTokenCount() > 0) {
			String str = Integer.toString(getTokenCount());

			g.setFont(new Font("arial", Font.BOLD, tokensize));
			strlength = g.getFontMetrics().stringWidth(str);
			this.setSize(strlength, g.getFontMetrics().getAscent());
			// The component was just resized to the text, so its placement is worked out again
			// from the new size.
			adjustComponentSize();

			g.setColor(color);

			// A single token is drawn as a filled circle as wide as the measured "1", starting at
			// descent minus leading from the top. Two or more tokens are written as their count.
			if (getTokenCount() > 1) {
				// The clip is replaced by a region that reaches one text width and one ascent past
				// the origin on each side, larger than the component sized above. This leaves room
				// for the string, which is drawn lower by leading plus one pixel.
				g.setClip(-strlength, -g.getFontMetrics().getAscent(),
						2 * strlength,
						2 * (g.getFontMetrics().getAscent()));

				g.drawString(
						str,
						0,
						g.getFontMetrics().getAscent()
								- g.getFontMetrics().getDescent()
								+ g.getFontMetrics().getLeading() + 1);
			} else
				g.fillOval(0, g.getFontMetrics().getDescent()
						- g.getFontMetrics().getLeading(), strlength,
						strlength);
		}
	}
}
