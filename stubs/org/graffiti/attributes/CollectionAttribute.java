// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.attributes;

import java.util.Map;

/** A folder of attributes keyed by their names. */
public interface CollectionAttribute extends Attribute {
	/** A snapshot of the children by name, in insertion order. */
	Map<String, Attribute> getCollection();

	/** The child with this name, or null. */
	Attribute getAttribute(String name);

	/** Attaches a (replacing one of the same name). */
	void add(Attribute a);

	/** Detaches and returns the child with this name, or null. */
	Attribute remove(String name);
}
