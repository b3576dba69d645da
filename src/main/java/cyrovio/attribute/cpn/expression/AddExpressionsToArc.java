/*
 * Adds a chosen number of weight expressions, each with value "1", to every arc whose edge is in
 * the current selection. It builds a PetriNet model from the graph, matches each selected edge to
 * that model's arcs, adds the expressions, and marks the graph as modified. setParameters must run
 * before execute so that count holds the user's choice.
 */
package cyrovio.attribute.cpn.expression;

import org.graffiti.graph.Edge;
import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.algorithm.PreconditionException;
import org.graffiti.plugin.parameter.IntegerParameter;
import org.graffiti.plugin.parameter.Parameter;
import org.graffiti.plugin.view.View;

import melnedex.cpn.StatementExpression;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.cpn.Expression;

public class AddExpressionsToArc extends AbstractEditorAlgorithm {

	private int count;

	public boolean activeForView(View v) {
		return (v != null);
	}

	public void execute() {
		PetriNet pn = new PetriNet();
		// If the model cannot be built, the method returns before anything is added.
		if (!pn.createPetriNet(graph, true))
			return;

		// Each selected edge is compared with every arc, so an edge with no matching arc is
		// skipped.
		for (Edge edge : selection.getEdges()) {
			for (AbstractArc arc : pn.getAllArcs()) {
				if (arc.getEdge().equals(edge)) {
					// With count 3, a matched arc gets three separate WEIGHT expressions with
					// value "1". With count 0 it gets none, but the graph is still marked
					// modified.
					for (int i = 0; i < count; i++) {
						arc.addExpression(new Expression(StatementExpression.WEIGHT, "1"));
					}
					graph.setModified(true);
				}
			}
		}
	}

	@Override
	public Parameter[] getParameters() {
		return new Parameter[] { new IntegerParameter(1, "How many?", null) };
	}

	@Override
	public void setParameters(Parameter[] params) {
		int idx = 0;

		// The single parameter comes from getParameters, so the value is an Integer.
		count = (Integer) params[idx++].getValue();
	}

	public String getName() {
		return "Add Expressions";
	}

	@Override
	public void check() throws PreconditionException {
		super.check();
		if (selection == null || selection.getElements().size() < 1) {
			throw new PreconditionException("Please select at least one place");
		}
	}

	public String getCategory() {
		return "Petri-Net";
	}

	public String getDescription() {
		return "<html>Adds a guard to selected arc.<br>"
				+ "Guards can be switched on and off using<br>"
				+ "the Network->Edge and Network->Edge tabs.";
	}

}
