// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.attributes;

import java.util.ArrayList;
import java.util.List;

/** An attribute holding any value (Integer, String, Double, Color, list of bends ...). */
public class ObjectAttribute extends AbstractAttribute {
	private Object value;

	/** Attribute id with value. */
	public ObjectAttribute(String id, Object value) {
		super(id);
		this.value = value;
	}

	/** The value. */
	public Object getValue() {
		return value;
	}

	/** Sets the value and tells the graph. */
	public void setValue(Object value) {
		this.value = value;
		changed();
	}

	/** Copy (lists are copied). */
	public Attribute copy() {
		return new ObjectAttribute(id, value instanceof List ? new ArrayList<>((List<?>) value) : value);
	}
}
