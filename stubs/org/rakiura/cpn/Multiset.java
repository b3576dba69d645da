// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.ArrayList;

/** A bag of tokens. */
public class Multiset extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	/** Any token, or null if empty. */
	public Object getAny() {
		return isEmpty() ? null : get(0);
	}

	/** The first token of the given type, or null if there is none. */
	public Object getAny(Class<?> type) {
		for (Object o : this)
			if (type.isInstance(o))
				return o;
		return null;
	}
}
