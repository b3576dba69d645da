// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.attributecomponent;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.graffiti.attributes.Attribute;
import org.graffiti.plugin.view.GraphElementShape;
import org.graffiti.plugin.view.ShapeNotFoundException;

/**
 * A component drawn in the view next to a node or edge for one attribute. The host creates it with the no-arg
 * constructor, calls setAttribute, setGraphElementShape, setShift and recreate, and attributeChanged on changes.
 */
public abstract class AbstractAttributeComponent extends JComponent {
	private static final long serialVersionUID = 1L;
	/** The shown attribute. */
	protected Attribute attr;
	/** The shape of the element. */
	protected GraphElementShape geShape;
	/** Offset added to the computed position. */
	protected Point shift = new Point();

	/** A component without attribute. */
	public AbstractAttributeComponent() {
	}

	/** The attribute a (shown here or beside it) changed. */
	public abstract void attributeChanged(Attribute a) throws ShapeNotFoundException;

	/** Rebuilds size, colour and position from the attribute. */
	public abstract void recreate() throws ShapeNotFoundException;

	/** Sets the offset. */
	public void setShift(Point p) {
		shift = p;
	}

	/** Adapts size and position; default nothing. */
	public void adjustComponentSize() {
	}

	/** Highlights on mouse-over (on=true) or ends it; default nothing. */
	public void highlight(boolean on, MouseEvent e) {
	}

	/** The shown attribute. */
	public Attribute getAttribute() {
		return attr;
	}

	/** Sets the shown attribute. */
	public void setAttribute(Attribute a) {
		attr = a;
	}

	/** Sets the shape of the element. */
	public void setGraphElementShape(GraphElementShape s) {
		geShape = s;
	}
}
