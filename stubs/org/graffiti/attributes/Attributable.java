// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.attributes;

/** A graph, node or edge carrying a tree of attributes. */
public interface Attributable {
	/** The root folder of the attribute tree. */
	CollectionAttribute getAttributes();
}
