/*
 * Draws an edge's arc weight as a text label beside the edge. recreate reads the size and color
 * stored under the petrinet path, then places and sizes the component. paint formats the weight,
 * resizes the component to the text and repositions it through updatePosition, which setShift and
 * adjustComponentSize also call. The fields carry size, color and text width between these calls.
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
import org.graffiti.graph.Edge;
import org.graffiti.graph.GraphElement;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.view.ShapeNotFoundException;

import cyrovio.petrinetelements.PetriNet;

public class ArcWeightAttributeComponent extends AbstractAttributeComponent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Reused buffer that is passed to the edge-mapping helper and then read to place the
	 * component.
	 */
	private Point point = new Point();
	
	/**
	 * Width of the last drawn text; recreate uses it until paint measures the text again.
	 */
	private int strlength = 10;
	
	private int arcweightsize = 18;

	private Color color = Color.BLUE;

	public void attributeChanged(Attribute attr) throws ShapeNotFoundException {
		// The parent name is compared with itself, so for any non-null name each change rebuilds
		// the label.
		if (attr.getParent().getName().equals(attr.getParent().getName())) {
			recreate();
		}
	}

	public void recreate() throws ShapeNotFoundException {

		GraphElement ge = (GraphElement) attr.getAttributable();

		if (ge instanceof Edge) {
			
			if (AttributeHelper.hasAttribute(ge, ArcWeightAttribute.path, ArcWeightAttribute.sizeAttributeName)) {
				// Font size and label height, with 18 passed as the default.
				this.arcweightsize = ((Integer) AttributeHelper.getAttributeValue(ge, ArcWeightAttribute.path, ArcWeightAttribute.sizeAttributeName, 18, 18));
			}
			
			if (AttributeHelper.hasAttribute(ge, ArcWeightAttribute.path, ArcWeightAttribute.colorAttributeName)) {
				this.color = ColorUtil.getColorFromHex((String) AttributeHelper.getAttributeValue(ge, ArcWeightAttribute.path, ArcWeightAttribute.colorAttributeName, ColorUtil.getHexFromColor(color), "", true));
			}
		}

		updatePosition(ge);
		setSize(strlength, arcweightsize);

		validate();
		repaint();

	}

	protected void updatePosition(Attributable attributable) {
		if (attributable instanceof Edge) {
			double flatness = 1.0d;
              
			LabelComponentHelper.updatePositionForEdgeMapping(getAttribute(), this.geShape, ArcWeightAttribute.positionAttributeNameEdge, ArcWeightAttribute.path, flatness, getWidth(), getHeight(), point );			
            // The helper's point plus the shift gives the location, raised by one pixel.
            this.setLocation((int) (point.getX() + shift.getX()), (int) (point.getY() + shift.getY()) - 1);
            			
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

		PetriNet petri = new PetriNet(((Edge) attr.getAttributable()).getGraph());
		if (petri.getHideArcWeight().getValue()) 
			return;

		double weight = 1;

		// A missing or empty value counts as weight 1, which is not drawn.
		if(attr.getValue() != null && !attr.getValue().toString().equals("")){
			weight = Double.parseDouble(attr.getValue().toString());
		}
		// Only weights other than 1 are shown; for example 2.0 is formatted as "2" and 0.1234567
		// as "0.123457".
		if (weight != 1) {
			NumberFormat formatter;
	        formatter = new DecimalFormat("#.######");
	        String str = formatter.format(weight);

			g.setColor(this.color);
			g.setFont(new Font("arial", Font.BOLD, arcweightsize));
			strlength = g.getFontMetrics().stringWidth(str);
			// The component now follows the text size, so updatePosition runs again with the new
			// width and height.
			this.setSize(strlength, g.getFontMetrics().getAscent());
			adjustComponentSize();
			g.drawString(str, 0, g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent() + g.getFontMetrics().getLeading());

		}
	}
}
