// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A folder of attributes (also the root of each attribute tree, which knows its owner). */
public class HashMapAttribute extends AbstractAttribute implements CollectionAttribute {
	private final Map<String, Attribute> map = Collections.synchronizedMap(new LinkedHashMap<>());
	private final Attributable owner;

	/** A folder with the given name. */
	public HashMapAttribute(String id) {
		super(id);
		owner = null;
	}

	/** The root folder of owner's attribute tree. */
	public HashMapAttribute(Attributable owner) {
		super("");
		this.owner = owner;
	}

	/** The owner (root) or the parent's owner. */
	@Override
	public Attributable getAttributable() {
		return owner != null ? owner : super.getAttributable();
	}

	/** A snapshot of the children. */
	public Map<String, Attribute> getCollection() {
		synchronized (map) {
			return new LinkedHashMap<>(map);
		}
	}

	/** The child with this name, or null. */
	public Attribute getAttribute(String name) {
		return map.get(name);
	}

	/** Attaches a under its name and tells the graph. */
	public void add(Attribute a) {
		Attribute old = map.put(a.getName(), a);
		if (old != null && old != a)
			old.setParent(null);
		a.setParent(this);
		tell(getAttributable(), a);
	}

	/** Detaches the child with this name and tells the graph. */
	public Attribute remove(String name) {
		Attribute a = map.remove(name);
		if (a != null) {
			a.setParent(null);
			tell(getAttributable(), a);
		}
		return a;
	}

	/** The children snapshot. */
	public Object getValue() {
		return getCollection();
	}

	/** Not supported for folders. */
	public void setValue(Object value) {
		throw new UnsupportedOperationException();
	}

	/** Deep copy. */
	public Attribute copy() {
		HashMapAttribute c = new HashMapAttribute(id);
		for (Attribute a : getCollection().values())
			c.add(a.copy());
		return c;
	}
}
