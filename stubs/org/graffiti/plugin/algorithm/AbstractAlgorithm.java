// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.algorithm;

import org.graffiti.graph.Graph;
import org.graffiti.plugin.parameter.Parameter;
import org.graffiti.selection.Selection;

/** An algorithm run on a graph and selection: attach, parameters, check, execute. */
public abstract class AbstractAlgorithm {
	/** The attached graph. */
	protected Graph graph;
	/** The attached selection (may be null). */
	protected Selection selection;

	/** Sets graph and selection. */
	public void attach(Graph g, Selection s) {
		graph = g;
		selection = s;
	}

	/** Throws if the algorithm cannot run; default: nothing. */
	public void check() throws PreconditionException {
	}

	/** The parameters to ask for; default: none. */
	public Parameter[] getParameters() {
		return new Parameter[0];
	}

	/** Takes the (edited) parameters; default: ignored. */
	public void setParameters(Parameter[] params) {
	}

	/** Runs the algorithm. */
	public abstract void execute();

	/** The menu name. */
	public abstract String getName();

	/** The menu category; default null. */
	public String getCategory() {
		return null;
	}

	/** A description; default null. */
	public String getDescription() {
		return null;
	}
}
