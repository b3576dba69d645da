// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.attributes;

import java.util.HashMap;
import java.util.Map;

/** A string-valued attribute; subclasses keep a parsed form beside the string. */
public class StringAttribute extends AbstractAttribute {
	private static final Map<String, Class<? extends Attribute>> types = new HashMap<>();
	private String value;

	/** Attribute without id. */
	public StringAttribute() {
	}

	/** Attribute with id, value null. */
	public StringAttribute(String id) {
		super(id);
	}

	/** Attribute with id and value (stored as is). */
	public StringAttribute(String id, String value) {
		super(id);
		this.value = value;
	}

	/** Registers the class used when a plain StringAttribute of this name is re-created (copies). */
	public static synchronized void putAttributeType(String name, Class<? extends Attribute> type) {
		types.put(name, type);
	}

	/** The string, may be null. */
	public String getString() {
		return value;
	}

	/** Stores the string and tells the graph. */
	public void setString(String value) {
		this.value = value;
		changed();
	}

	/** The string. */
	public Object getValue() {
		return getString();
	}

	/** Sets the value through doSetValue. */
	public void setValue(Object o) {
		doSetValue(o);
	}

	/** Stores o as string. */
	protected void doSetValue(Object o) throws IllegalArgumentException {
		setString(o == null ? null : o.toString());
	}

	/** Resets the value to "". */
	public void setDefaultValue() {
		value = "";
		changed();
	}

	/** Same class (via its (String id) constructor, or the registered type) with the same string, parsed through setValue. */
	public Attribute copy() {
		Class<?> c = getClass();
		synchronized (StringAttribute.class) {
			if (c == StringAttribute.class && types.containsKey(id))
				c = types.get(id);
		}
		StringAttribute a;
		try {
			a = (StringAttribute) c.getConstructor(String.class).newInstance(id);
		} catch (ReflectiveOperationException | ClassCastException e) {
			return new StringAttribute(id, value);
		}
		if (value == null || value.isEmpty())
			a.value = value;
		else
			try {
				a.setValue(value);
			} catch (RuntimeException e) {
				a.setString(value);
			}
		return a;
	}
}
