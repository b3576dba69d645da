// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.graphics;

import org.graffiti.attributes.AbstractAttribute;
import org.graffiti.attributes.Attribute;

/** The label of a node or edge: text (value) and font size. */
public class NodeLabelAttribute extends AbstractAttribute {
	private String label;
	private int fontSize = 12;

	/** Label attribute with id and text. */
	public NodeLabelAttribute(String id, String label) {
		super(id);
		this.label = label;
	}

	/** The text (may be null). */
	public Object getValue() {
		return label;
	}

	/** Sets the text. */
	public void setValue(Object value) {
		label = value == null ? null : value.toString();
		changed();
	}

	/** The font size; 0 hides the label. */
	public int getFontSize() {
		return fontSize;
	}

	/** Sets the font size. */
	public void setFontSize(int size) {
		fontSize = size;
		changed();
	}

	/** Copy with text and font size. */
	public Attribute copy() {
		NodeLabelAttribute a = new NodeLabelAttribute(id, label);
		a.fontSize = fontSize;
		return a;
	}
}
