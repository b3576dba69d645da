package cyrovio.attribute.cpn.guard;

import org.graffiti.graph.Edge;
import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.algorithm.PreconditionException;
import org.graffiti.plugin.parameter.IntegerParameter;
import org.graffiti.plugin.parameter.Parameter;
import org.graffiti.plugin.view.View;

import melnedex.cpn.StatementGuard;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.InArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.cpn.Guard;

/**
 * This plugin algorithm adds a new guard to the selected arc.
 * You can delete them or set its statement and value using the attribute editor
 * for existing arc attributes.
 * This function requires existing edges. (e.g. arcs)
 *
 *
 */
public class AddGuardsToArc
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

    // A fresh PetriNet is built from the current graph on each run; if that fails nothing is
    // changed and the selection is ignored.
    PetriNet pn = new PetriNet();
    if (!pn.createPetriNet(this.graph, true))
      return;
    // Every selected edge is compared with every arc, so cost grows with selection size times arc
    // count.
    for (Edge edge : selection.getEdges()) {
      for (AbstractArc arc : pn.getAllArcs()) {
        // Only InArc wrappers take guards here; a selected edge that maps to another arc kind gets
        // nothing.
        if (arc instanceof InArc && arc.getEdge().equals(edge)) {
          InArc inarc = (InArc) arc;
          // A count of zero or less adds nothing, but the graph is still marked modified below.
          for (int i = 0; i < count; i++) {
            // Each added guard starts with the ELEMENT_COUNT statement and the value ">=1", to be
            // edited later in the attribute editor.
            inarc.addGuard(new Guard(StatementGuard.ELEMENT_COUNT, ">=1"));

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
    // The dialog offers one integer, default 1; setParameters reads it back by position.
    return new Parameter[] { new IntegerParameter(1, "How many?", null) };
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractAlgorithm#setParameters(org.graffiti.plugin.parameter.Parameter[])
   */
  public void setParameters(Parameter[] params) {
    int idx = 0;
    // The parameter order must match getParameters; the cast assumes the value is an Integer.
    count = (Integer) params[idx++].getValue();
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.Algorithm#getName()
   */
  public String getName() {
    return "Add Arc Guards";
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.plugin.algorithm.AbstractAlgorithm#check()
   */
  @Override
  public void check()
      throws PreconditionException {
    super.check();
    // Any selected element satisfies this check, including nodes; edges that are not in-arcs are
    // only skipped later in execute.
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
    return "<html>Adds a guard to selected arc.<br>Guards can be switched on and off using<br>the Network->Edge and Network->Edge tabs.";
  }
};
