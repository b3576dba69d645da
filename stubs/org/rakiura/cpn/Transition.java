// Replaces JFern: small working replacement written from PNJFern's calls.
package org.rakiura.cpn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.rakiura.cpn.event.TransitionFinishedEvent;
import org.rakiura.cpn.event.TransitionListener;
import org.rakiura.cpn.event.TransitionStartedEvent;

/** A transition: enabling check with token binding, firing, guard, action and listeners. */
public class Transition {
	private final List<InputArc> inputs = new ArrayList<>();
	private final List<OutputArc> outputs = new ArrayList<>();
	private final List<TransitionListener> listeners = new ArrayList<>();
	private final CpnContext context = new CpnContext();
	private String name;
	private String actionText = "";
	private Guard guard;
	private Action action;
	private boolean bound;

	/** Sets the name. */
	public void setName(String name) {
		this.name = name;
	}

	/** Adds a listener told when the transition starts and finishes firing. */
	public void addTransitionListener(TransitionListener l) {
		listeners.add(l);
	}

	/** Sets the guard (default: enabled when there are input arcs), replacing the earlier one. */
	public void setGuard(Guard guard) {
		this.guard = guard;
	}

	/** Sets the action run while firing. */
	public void setAction(Action action) {
		this.action = action;
	}

	/** The input arcs. */
	public List<InputArc> inputArcs() {
		return inputs;
	}

	/** The output arcs. */
	public List<OutputArc> outputArcs() {
		return outputs;
	}

	/** Sets the action text. */
	public void setActionText(String text) {
		actionText = text;
	}

	/** The action text, "" at first. */
	public String getActionText() {
		return actionText;
	}

	/**
	 * Recomputes enabling on the current tokens: runs every input arc expression, binds the declared
	 * variables to distinct tokens (an arc binding nothing disables), checks the arc guards, then the
	 * transition guard on all bound tokens. The binding is kept for {@link #fire()}.
	 */
	public boolean isEnabled() {
		bound = false;
		for (InputArc a : inputs)
			a.declare();
		Map<String, Object> pool = context.getVarPool();
		pool.clear();
		Set<Object> taken = Collections.newSetFromMap(new IdentityHashMap<>());
		for (InputArc a : inputs)
			if (!a.bind(pool, taken))
				return false;
		context.setMultiset(boundTokens());
		return bound = guard != null ? guard.evaluate() : !inputs.isEmpty();
	}

	/**
	 * Fires with the binding of the last {@link #isEnabled()} (does nothing if that was false): removes
	 * the bound tokens, runs the action, adds the output arcs' tokens, then tells the listeners.
	 */
	public void fire() {
		if (!bound)
			return;
		bound = false;
		TransitionStartedEvent started = new TransitionStartedEvent(this);
		for (TransitionListener l : listeners)
			l.notify(started);
		for (InputArc a : inputs)
			a.consume();
		try {
			if (action != null)
				action.execute();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		for (OutputArc a : outputs)
			a.produce(boundTokens());
		TransitionFinishedEvent finished = new TransitionFinishedEvent(this);
		for (TransitionListener l : listeners)
			l.notify(finished);
	}

	private Multiset boundTokens() {
		Multiset m = new Multiset();
		m.addAll(context.getVarPool().values());
		return m;
	}

	/** Transition guard. */
	public abstract class Guard {
		/** Whether the transition may fire with the current binding. */
		public abstract boolean evaluate();
	}

	/** Code run while firing, after the bound tokens are removed and before the output arcs. */
	public class Action {
		/** Runs the action; does nothing by default. */
		public void execute() {
		}

		/** The transition's context. */
		public CpnContext getCpnContext() {
			return context;
		}

		/** All tokens bound on the input arcs. */
		public Multiset getMultiset() {
			return context.getMultiset();
		}

		/** The transition of this action. */
		public Transition getThisTransition() {
			return Transition.this;
		}

		/** The token bound under the given variable name, or null. */
		public Object get(String name) {
			return context.getVarPool().get(name);
		}
	}
}
