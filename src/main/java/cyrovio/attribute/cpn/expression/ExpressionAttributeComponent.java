package cyrovio.attribute.cpn.expression;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Node;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.view.ShapeNotFoundException;

import cyrovio.attribute.LabelComponentHelper;
import cyrovio.petrinetelements.cpn.Expression;

/**
 * Draws the value of the first expression of an arc's expression attribute.
 */
public class ExpressionAttributeComponent extends AbstractAttributeComponent {

	private static final long serialVersionUID = 1L;

	private Point point = new Point();

	private int expSize = 20;
	private List<Expression> expressions;

	/**
	 * This method is invoked when the attribute object was changed.
	 * 
	 * @throws ShapeNotFoundException
	 */
	public void attributeChanged(Attribute attr) throws ShapeNotFoundException {
		// Every attribute change leads to recreate.
		if (attr.getParent().getName().equals(attr.getParent().getName())) {
			recreate();
		}
	}

	/**
	 * Re-parses the expressions and resizes the component to fit them.
	 * 
	 * @throws ShapeNotFoundException
	 */
	public void recreate() throws ShapeNotFoundException {

		// Reset first, so an empty value leaves no expressions and keeps the current size.
		expressions = null;

		if (attr.getValue() != null
				&& !attr.getValue().toString().equals("")) {
			// the whole expression
			String expressionStr = attr.getValue().toString();
			expressions = getExpressionsFromString(expressionStr);
			// Width is expSize per expression: three expressions give 60 by 20.
			setSize(expSize * expressions.size(), expSize);
			adjustComponentSize();
		}

		validate();
		repaint();
	}

	protected void updatePosition(Attributable a) {
		// An arc's expressions go beside the middle of the arc.
		LabelComponentHelper.updatePositionForEdgeMapping(attr, geShape, null, ExpressionAttribute.path, 1, getWidth(), getHeight(), point);
		if (a instanceof Node)
			setLocation((int) (point.getX() + shift.getX()),
					(int) (point.getY() + shift.getY()));
		// Edge labels sit one pixel higher than node labels.
		if (a instanceof Edge)
			setLocation((int) (point.getX() + shift.getX()),
					(int) (point.getY() + shift.getY()) - 1);
	}

	/**
	 * Sets the shift.
	 */
	public void setShift(Point p) {
		this.shift = p;
		if (attr != null && attr.getAttributable() != null) {
			updatePosition(attr.getAttributable());
		}
	}

	/**
	 * Updates the position of the component.
	 */
	public void adjustComponentSize() {
		if (attr != null && attr.getAttributable() != null) {
			updatePosition(attr.getAttributable());
		}
	}

	public void paint(Graphics g) {

		super.paintComponent(g);

		if (attr.getValue() != null
				&& !attr.getValue().toString().equals("")) {
			String expressionStr = attr.getValue().toString();
			// Parsed again on every paint, so the label follows the attribute even without
			// recreate.
			expressions = getExpressionsFromString(expressionStr);
		}
		g.setColor(Color.BLUE);
		g.setFont(new Font("arial", Font.BOLD, expSize));
		if (expressions != null && expressions.size() > 0) {
			// Only numbers above 1 are drawn, so weight-1 arcs show no label; other text, such as a
			// variable, is always drawn.
			if (!(expressions.get(0).isValueInteger() || expressions.get(0).isValueDouble())
					|| Double.parseDouble(expressions.get(0).getValue().toString()) > 1)
				g.drawString(expressions.get(0).getValue() + "", 7, 23);
		}
	}

	private List<Expression> getExpressionsFromString(String expressionStr) {

		List<Expression> expessions = new ArrayList<Expression>();
		// Empty pieces (a removed last entry leaves "@@") are skipped, as in ExpressionAttribute.doSetValue.
		for (String expression : expressionStr
				.split(ExpressionAttribute.seperator)) {
			if (expression.length() > 0)
				expessions.add(new Expression(expression));
		}

		return expessions;
	}

}
