// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.LinkedHashMap;
import java.util.Map;

/** Binding context of a transition or an arc: the bound variables and the current multiset. */
public class CpnContext {
	private final Map<String, Object> varPool = new LinkedHashMap<>();
	private Multiset multiset = new Multiset();

	/** Tokens bound by the last enabling check, by variable name (transition context). */
	public Map<String, Object> getVarPool() {
		return varPool;
	}

	/** Replaces the multiset. */
	public void setMultiset(Multiset multiset) {
		this.multiset = multiset;
	}

	/** The multiset itself (not a copy). */
	public Multiset getMultiset() {
		return multiset;
	}
}
