// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;

/**
 * Listeners of one graph: graph listeners (structure, transactions) and the stand-in's attribute observers, told
 * (owner, attribute) whenever an attribute of the graph or of one of its nodes/edges changes, is added or is removed
 * (a removed attribute is detached: its getAttributable() is no longer owner). Inside a transaction attribute
 * notifications are collected and delivered once each when the outermost transaction finishes.
 */
public class ListenerManager {
	private final List<GraphListener> graphListeners = new CopyOnWriteArrayList<>();
	private final List<BiConsumer<Attributable, Attribute>> observers = new CopyOnWriteArrayList<>();
	private final Map<Attribute, Attributable> pending = new LinkedHashMap<>();
	private int depth;

	/** A manager without listeners. */
	public ListenerManager() {
	}

	/** Adds a graph listener (once). */
	public void addGraphListener(GraphListener l) {
		if (!graphListeners.contains(l))
			graphListeners.add(l);
	}

	/** Removes a graph listener. */
	public void removeGraphListener(GraphListener l) {
		graphListeners.remove(l);
	}

	/** Stand-in hook: adds an observer of attribute changes (called on the changing thread). */
	public void addAttributeObserver(BiConsumer<Attributable, Attribute> o) {
		if (!observers.contains(o))
			observers.add(o);
	}

	/** Stand-in hook: removes an attribute observer. */
	public void removeAttributeObserver(BiConsumer<Attributable, Attribute> o) {
		observers.remove(o);
	}

	/** Calls call on every graph listener (used by the graph). */
	public void fireGraphEvent(Consumer<GraphListener> call) {
		for (GraphListener l : graphListeners)
			call.accept(l);
	}

	/** Stand-in hook: attribute a of owner changed (called by the attributes); delivered now or at transaction end. */
	public void attributeChanged(Attributable owner, Attribute a) {
		synchronized (this) {
			if (depth > 0) {
				pending.put(a, owner);
				return;
			}
		}
		for (BiConsumer<Attributable, Attribute> o : observers)
			o.accept(owner, a);
	}

	/** Begins a transaction (nesting allowed). */
	public void transactionStarted(Object source) {
		synchronized (this) {
			depth++;
		}
		TransactionEvent ev = new TransactionEvent(source);
		fireGraphEvent(l -> l.transactionStarted(ev));
	}

	/** Ends a transaction; the outermost end delivers the collected attribute changes (dropped if forgetChanges). */
	public void transactionFinished(Object source, boolean forgetChanges) {
		Map<Attribute, Attributable> done = null;
		synchronized (this) {
			if (depth > 0)
				depth--;
			if (depth == 0) {
				done = new LinkedHashMap<>(pending);
				pending.clear();
			}
		}
		TransactionEvent ev = new TransactionEvent(source);
		fireGraphEvent(l -> l.transactionFinished(ev, null));
		if (done != null && !forgetChanges)
			done.forEach((a, owner) -> observers.forEach(o -> o.accept(owner, a)));
	}
}
