// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.parameter;

/** An Integer parameter (the description is not kept). */
public class IntegerParameter implements Parameter {
	private final String name;
	private Integer value;

	/** Parameter name with value. */
	public IntegerParameter(Integer value, String name, String description) {
		this.value = value;
		this.name = name;
	}

	/** The name. */
	public String getName() {
		return name;
	}

	/** The Integer value. */
	public Object getValue() {
		return value;
	}

	/** Sets the value (an Integer, or a number/text converted to one). */
	public void setValue(Object v) {
		value = v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
	}
}
