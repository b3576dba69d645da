// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

/** Arc from a transition to a place; its expression yields the tokens to add. */
public class OutputArc extends AbstractArc {
	private Expression expression;

	/** Creates the arc and joins it to the transition's output arcs. */
	public OutputArc(Transition from, Place to) {
		super(to, from);
		from.outputArcs().add(this);
	}

	/** Sets the expression (default: produces nothing). */
	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	/** Sets the context to the bound tokens, runs the expression and adds its result to the place. */
	void produce(Multiset bound) {
		getContext().setMultiset(bound);
		if (expression != null)
			getPlace().addTokens(expression.evaluate());
	}

	/** Output arc expression. */
	public class Expression {
		/** The tokens to add to the place; none by default. */
		public Multiset evaluate() {
			return new Multiset();
		}

		/** The tokens bound on all input arcs of the transition. */
		public Multiset getMultiset() {
			return getContext().getMultiset();
		}

		/** This arc. */
		public OutputArc getThisArc() {
			return OutputArc.this;
		}
	}
}
