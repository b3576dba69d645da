/*
 * Builds a Petri net from the current graph, finds the transition behind each selected node and
 * appends count guards to it, each with statement ELEMENT_COUNT and value ">2". execute reads
 * count, which setParameters fills from the single integer parameter that getParameters offers
 * with a default of 1. check only requires a non-empty selection.
 */
package cyrovio.attribute.cpn.guard;

import org.graffiti.graph.Node;
import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.algorithm.PreconditionException;
import org.graffiti.plugin.parameter.IntegerParameter;
import org.graffiti.plugin.parameter.Parameter;
import org.graffiti.plugin.view.View;

import melnedex.cpn.StatementGuard;

import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.cpn.Guard;

/**
 * This plugin algorithm adds a new guard to the selected transition.
 * You can delete them or set its statement and value using the attribute
 * editor
 *
 */
public class AddGuardsToTransition
    extends AbstractEditorAlgorithm {

  // the amount of guards to add.
  private int count;

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractEditorAlgorithm#activeForView(org.graffiti.plugin.view.View)
   */
  @Override
  public boolean activeForView(View view) {
    if (view != null)
      return true;
    else
      return false;
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.Algorithm#execute()
   */
  public void execute() {
    PetriNet pn = new PetriNet();
    // If the graph cannot be turned into a Petri net, execute returns before any guard is added.
    if (!pn.createPetriNet(this.graph, true))
      return;
    for (Node nd : selection.getNodes()) {
      // Each selected node is compared with every transition, so selected nodes that are not
      // transitions match nothing and are skipped.
      for (Transition transition : pn.getAllTransitions()) {
        if (transition.getNode().equals(nd)) {

          // With count 0 or less no guard is added, but a matched transition still marks the graph
          // as modified below.
          for (int i = 0; i < count; i++) {
            transition.addGuard(new Guard(StatementGuard.ELEMENT_COUNT, ">2"));
          }

          this.graph.setModified(true);
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractAlgorithm#getParameters()
   */
  public Parameter[] getParameters() {
    return new Parameter[] { new IntegerParameter(1, "How many?", null) };
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractAlgorithm#setParameters(org.graffiti.plugin.parameter.Parameter[])
   */
  public void setParameters(Parameter[] params) {
    int idx = 0;
    // Only the first parameter is read; with the default of 1, each selected transition gets one
    // guard.
    count = (Integer) params[idx++].getValue();
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.Algorithm#getName()
   */
  public String getName() {
    return "Add Guards";
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractAlgorithm#check()
   */
  @Override
  public void check()
      throws PreconditionException {
    super.check();
    // Any selected element passes, including edges; execute simply finds no transition for them.
    if (selection != null && selection.getElements().size() >= 1)
      return;
    throw new PreconditionException("Please select at least one place");

  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractAlgorithm#getCategory()
   */
  public String getCategory() {
    return "Petri-Net";

  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractAlgorithm#getDescription()
   */
  public String getDescription() {
    return "<html>Adds a guard to selected transition.<br>Guards can be switched on and off using<br>the Network->Node and Network->Node tabs.";
  }
};
