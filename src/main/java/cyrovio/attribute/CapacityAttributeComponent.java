/*
 * Draws a place's capacity as a text label next to its node. recreate reads the label size and
 * color stored under the petrinet path, then places and sizes the component. paint formats the
 * capacity, resizes the component to the text and repositions it through updatePosition, which
 * setShift and adjustComponentSize also call. The fields carry size, color, alignment and text
 * width between these calls.
 */
package cyrovio.attribute;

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

import cyrovio.petrinetelements.PetriNet;

public class CapacityAttributeComponent extends AbstractAttributeComponent {

	private static final long serialVersionUID = 1L;
	
	private Point point = new Point();
	
	private int strlength = 10;
	
	private int capacitysize = 18;

	private Color color = Color.GREEN;
	
	/**
	 * Alignment code handed to the node label helper; it is replaced by the stored position entry
	 * when the node has one.
	 */
	private String align = "btr";

	public void attributeChanged(Attribute attr) throws ShapeNotFoundException {
		// The parent name is compared with itself, so any non-null name leads to a rebuild.
		if (attr.getParent().getName().equals(attr.getParent().getName())) {
			recreate();
		}
	}

	public void recreate() throws ShapeNotFoundException {

		GraphElement ge = (GraphElement) attr.getAttributable();

		if (ge instanceof Node) {
			
			if (AttributeHelper.hasAttribute(ge, CapacityAttribute.path, CapacityAttribute.sizeAttributeName)) {
				this.capacitysize = ((Integer) AttributeHelper.getAttributeValue(ge, CapacityAttribute.path, CapacityAttribute.sizeAttributeName, 18, 18, true));
			}
			
			if (AttributeHelper.hasAttribute(ge, CapacityAttribute.path, CapacityAttribute.colorAttributeName)) {
				this.color = ColorUtil.getColorFromHex((String) AttributeHelper.getAttributeValue(ge, CapacityAttribute.path, CapacityAttribute.colorAttributeName, ColorUtil.getHexFromColor(color), "", true));
			}
		}

		updatePosition(ge);
		// The height is the font size until paint sets it to the font ascent.
		setSize(strlength, capacitysize);

		validate();
		repaint();

	}

	protected void updatePosition(Attributable attributable) {
		if (attributable instanceof Node) {
			Node n = (Node) attributable;
			
			if(AttributeHelper.hasAttribute(attributable, CapacityAttribute.path, CapacityAttribute.positionAttributeName)){
				align = (String)AttributeHelper.getAttributeValue(attributable, CapacityAttribute.path, CapacityAttribute.positionAttributeName, "btr", "", true);
			}	
			
			// The helper works from the current width and height, so a size change must be
			// followed by another call.
			LabelComponentHelper.calculateLabelPositionForNode(getWidth(), getHeight(), align, n, geShape, point, null);
			
			this.setLocation((int)(point.getX() + shift.getX()), (int)(point.getY() + shift.getY()));
		}
	}
	
	public void setShift(Point shift){
		this.shift = shift;
		if(attr != null && attr.getAttributable() != null){
			updatePosition(attr.getAttributable());
		}
	}

	public void adjustComponentSize() {
		if (attr != null && attr.getAttributable() != null) {
			updatePosition(attr.getAttributable());
		}
	}

	public void paint(Graphics g) {
		super.paintComponent(g);

		PetriNet petri = new PetriNet(((Node) attr.getAttributable()).getGraph());
		if (petri.getHideCapacity().getValue()) 
			return;

		// Missing or empty values stay at 0 and draw nothing.
		double capacity = 0;

		if(attr.getValue() != null && !attr.getValue().toString().equals("")){
			capacity = Double.parseDouble(attr.getValue().toString());
			
			// Only positive capacities are drawn; for example 5.0 appears as "5" and 2.25 as
			// "2.25".
			if (capacity > 0) {
			NumberFormat formatter;
	        formatter = new DecimalFormat("#.######");
	        String str = formatter.format(capacity);

			g.setColor(this.color);
			g.setFont(new Font("arial", Font.BOLD, capacitysize));
			strlength = g.getFontMetrics().stringWidth(str);
			// The height becomes the font ascent, and adjustComponentSize then repositions the
			// label for the new size.
			this.setSize(strlength, g.getFontMetrics().getAscent());
			adjustComponentSize();
			// The baseline sits at the ascent minus the descent plus the leading.
			g.drawString(str, 0, g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent() + g.getFontMetrics().getLeading());
			}
		}
	} 
}
