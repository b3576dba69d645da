// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Arc from a place to a transition; its expression declares with var(...) which tokens it binds. */
public class InputArc extends AbstractArc {
	private Guard guard;
	private Expression expression;
	private int count;
	private final List<String> names = new ArrayList<>();
	private final List<Object> binding = new ArrayList<>();

	/** Creates the arc and joins it to the transition's input arcs. */
	public InputArc(Place from, Transition to) {
		super(from, to);
		to.inputArcs().add(this);
	}

	/** Sets the guard (default: the place holds a token). */
	public void setGuard(Guard guard) {
		this.guard = guard;
	}

	/** Sets the expression (default: binds nothing, so the transition is not enabled). */
	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	/** Snapshots the place's tokens into the context and runs the expression afresh. */
	void declare() {
		getContext().setMultiset(getPlace().getTokens());
		count = 0;
		names.clear();
		if (expression != null)
			expression.evaluate();
	}

	/** Binds the declared variables to free tokens into the pool, then checks the guard. */
	boolean bind(Map<String, Object> pool, Set<Object> taken) {
		int need = count + names.size();
		binding.clear();
		for (Object o : getContext().getMultiset())
			if (binding.size() < need && taken.add(o))
				binding.add(o);
		if (need == 0 || binding.size() < need)
			return false;
		for (int i = 0; i < need; i++)
			pool.put(i < count ? getID() + "#" + i : names.get(i - count), binding.get(i));
		return guard != null ? guard.evaluate() : getContext().getMultiset().size() > 0;
	}

	/** Removes the bound tokens from the place. */
	void consume() {
		getPlace().removeTokens(binding);
	}

	/** Input arc guard. */
	public abstract class Guard {
		/** Whether the arc allows firing. */
		public abstract boolean evaluate();

		/** All tokens of the arc's place. */
		public Multiset getMultiset() {
			return getContext().getMultiset();
		}
	}

	/** Input arc expression: declares the variables to bind. */
	public abstract class Expression {
		/** Declares the variables with var(...). */
		public abstract void evaluate();

		/** All tokens of the arc's place. */
		public Multiset getMultiset() {
			return getContext().getMultiset();
		}

		/** Binds n tokens anonymously. */
		public void var(int n) {
			count += n;
		}

		/** Binds one token under the given name (read in the action with get(name)). */
		public void var(String name) {
			if (!names.contains(name))
				names.add(name);
		}
	}
}
