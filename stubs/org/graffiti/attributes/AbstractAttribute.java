// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.attributes;

import org.graffiti.graph.Graph;
import org.graffiti.graph.GraphElement;

/** Base of the stand-in attributes: name, parent link, path and change notification. */
public abstract class AbstractAttribute implements Attribute {
	/** The attribute id (its key in the folder). */
	protected String id;
	private CollectionAttribute parent;

	/** Attribute without id. */
	protected AbstractAttribute() {
	}

	/** Attribute with the given id. */
	protected AbstractAttribute(String id) {
		this.id = id;
	}

	/** The id. */
	public String getName() {
		return id;
	}

	/** The enclosing folder. */
	public CollectionAttribute getParent() {
		return parent;
	}

	/** Sets the enclosing folder. */
	public void setParent(CollectionAttribute parent) {
		this.parent = parent;
	}

	/** The owner found through the parent chain. */
	public Attributable getAttributable() {
		return parent == null ? null : parent.getAttributable();
	}

	/** Dot-separated path from the root. */
	public String getPath() {
		if (parent == null)
			return "";
		String p = parent.getPath();
		return p.isEmpty() ? id : p + "." + id;
	}

	/** Tells the owner's graph that this attribute changed. */
	protected void changed() {
		tell(getAttributable(), this);
	}

	/** Attribute-change hook: forwards to ListenerManager.attributeChanged of the owner's graph, if any. */
	protected static void tell(Attributable owner, Attribute a) {
		Graph g = owner instanceof Graph ? (Graph) owner : owner instanceof GraphElement ? ((GraphElement) owner).getGraph() : null;
		if (g != null)
			g.getListenerManager().attributeChanged(owner, a);
	}
}
