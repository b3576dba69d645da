// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.concurrent.atomic.AtomicLong;

/** An arc between a place and a transition, with its own context and a net-wide unique ID. */
public abstract class AbstractArc {
	private static final AtomicLong ids = new AtomicLong();
	private final String id = "arc" + ids.incrementAndGet();
	private final Place place;
	private final Transition trans;
	private final CpnContext context = new CpnContext();

	AbstractArc(Place place, Transition trans) {
		this.place = place;
		this.trans = trans;
	}

	/** The place end. */
	public Place getPlace() {
		return place;
	}

	/** The transition end. */
	public Transition getTransition() {
		return trans;
	}

	/** The arc's context; its multiset is the place's tokens (input arc) or the bound tokens (output arc). */
	public CpnContext getContext() {
		return context;
	}

	/** Unique ID. */
	public String getID() {
		return id;
	}
}
