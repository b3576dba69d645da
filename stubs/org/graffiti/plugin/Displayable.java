// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin;

/** Something with a name and a value that an editor component can show and change. */
public interface Displayable {
	/** The name (for attributes: their id). */
	String getName();

	/** The current value. */
	Object getValue();

	/** Sets the value. */
	void setValue(Object value);
}
