/*
 * Draws the sum of a place's continuous tokens as a number next to its node. recreate sets the
 * text height from the node shape's width and the color from the node's color attribute, then
 * places and sizes the component. paint adds up the separated token values and sizes the component
 * to fit the formatted text. It then calls adjustComponentSize, which goes through updatePosition
 * to place the component by the node's alignment attribute plus the shift.
 */
package cyrovio.attribute.token;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;
import java.text.NumberFormat;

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
 * Attribute component class to manage the presentation of continuous tokens in
 * the graph.
 * 
 * 
 */
public class TokenAttributeContinuousComponent extends AbstractAttributeComponent {

	private static final long serialVersionUID = 1L;

	/** component position in the graph */
	private Point point = new Point();

	/** length of token text */
	private int strlength = 10;

	/** size of token text */
	private int tokensize = 18;

	/** token text color */
	private Color color = Color.RED;

	/** string alignment */
	private String align;

	/**
	 * Rebuilds the component when the attribute changes.
	 */
	public void attributeChanged(Attribute attr) throws ShapeNotFoundException {
		if (attr.getParent().getName().equals(attr.getParent().getName()))
			recreate();
	}

	/**
	 * Updates size, color and position of the token text.
	 */
	public void recreate() throws ShapeNotFoundException {
		GraphElement ge = (GraphElement) attr.getAttributable();
		if (ge instanceof Node) {
			// The font size follows the shape: a shape 40 wide gives (int) (40 * 0.7) = 28 point
			// text.
			tokensize = (int) (geShape.getBounds().width * 0.7);

			// Without a stored color attribute the previous color is kept, red at first; the
			// current color is also passed as the lookup's default.
			if (AttributeHelper.hasAttribute(ge, AbstractTokenAttribute.path,
					TokenAttributeContinuous.colorAttributeName))
				color = ColorUtil
						.getColorFromHex((String) AttributeHelper
								.getAttributeValue(
										ge,
										AbstractTokenAttribute.path,
										TokenAttributeContinuous.colorAttributeName,
										ColorUtil.getHexFromColor(color), "",
										true));
		}

		updatePosition(ge);
		// Until the first paint measures the text, strlength keeps its starting value of 10.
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

			// When no position attribute exists, align keeps its earlier value instead of being
			// reset.
			if (AttributeHelper.hasAttribute(attributable,
					AbstractTokenAttribute.path,
					TokenAttributeContinuous.positionAttributeName))
				align = (String) AttributeHelper.getAttributeValue(
						attributable, AbstractTokenAttribute.path,
						TokenAttributeContinuous.positionAttributeName, "c",
						"", true);

			LabelComponentHelper.calculateLabelPositionForNode(getWidth(),
					getHeight(), align, n, geShape, point, null);

			// The shift offsets the component from the point computed for the alignment.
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		super.paintComponent(g);

		PetriNet graph = new PetriNet(((Node) attr.getAttributable()).getGraph());

		if (graph.getHideToken().getValue())
			return;

		double tokens = 0;
		if (attr.getValue() != null && !attr.getValue().toString().equals(""))
			for (String token : attr.getValue().toString().split(
					AbstractTokenAttribute.seperator))
				tokens += Double.parseDouble(token);

		if (tokens > 0) {
			NumberFormat formatter = new DecimalFormat(
					TokenAttributeContinuous.decimal);
			String txt = formatter.format(tokens);
			g.setColor(color);
			g.setFont(new Font("arial", Font.BOLD, tokensize));
			strlength = g.getFontMetrics().stringWidth(txt);
			this.setSize(strlength, g.getFontMetrics().getAscent());
			// The size has just changed to fit the text, so the position is worked out again from
			// the new width and height.
			adjustComponentSize();
			// The baseline is at ascent minus descent, inside a component that is only one ascent
			// tall.
			g.drawString(txt, 0,
					g.getFontMetrics().getAscent()
							- g.getFontMetrics().getDescent());
		}
	}
}
