// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.Collection;
import java.util.List;

/** A place holding tokens (any objects). */
public class Place {
	private final Multiset tokens = new Multiset();
	private String name;

	/** Sets the name. */
	public void setName(String name) {
		this.name = name;
	}

	/** Adds all given tokens. */
	public void addTokens(Collection<?> tokens) {
		this.tokens.addAll(tokens);
	}

	/** Adds one token. */
	public void addToken(Object token) {
		tokens.add(token);
	}

	/** Removes all tokens. */
	public void clearTokens() {
		tokens.clear();
	}

	/** A copy of the tokens. */
	public Multiset getTokens() {
		Multiset copy = new Multiset();
		copy.addAll(tokens);
		return copy;
	}

	/** Removes exactly the given token objects (by identity), one occurrence each. */
	void removeTokens(List<Object> bound) {
		for (Object b : bound)
			for (int i = 0; i < tokens.size(); i++)
				if (tokens.get(i) == b) {
					tokens.remove(i);
					break;
				}
	}
}
