// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.attributes;

import org.graffiti.plugin.Displayable;

/** An attribute in the attribute tree of a graph, node or edge; its name is its id (key in the folder). */
public interface Attribute extends Displayable {
	/** The enclosing folder, null if detached. */
	CollectionAttribute getParent();

	/** Sets the enclosing folder (called by the folder). */
	void setParent(CollectionAttribute parent);

	/** The graph, node or edge this attribute hangs on, null if detached. */
	Attributable getAttributable();

	/** Dot-separated path from the root ("petrinet.HideToken"); "" for the root. */
	String getPath();

	/** A detached deep copy of the same class and value. */
	Attribute copy();
}
