package cyrovio.petrinetelements.misc;

import java.util.List;

import org.AttributeHelper;
import org.graffiti.graph.Edge;

import cyrovio.petrinetelements.InArc;
import cyrovio.petrinetelements.OutArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Transition;

/**
 * Class for checking certain aspects of Petri nets.
 * 
 */
public class Check {
	/**
	 * Checks whether the Petri net is pure. A Petri net is called pure here, if no transition has both an arc from and an
	 * arc to the same place (ignored nodes excepted) and no arc is reversible.
	 * 
	 * @param pn
	 *            Petri net
	 * @return true if the Petri net is pure, else false
	 */
	public static boolean isPurePN(PetriNet pn) {
		// Two passes. First, any self-loop on a non-ignored transition and non-ignored place makes
		// the net impure. Second, any double-headed arc does, and ignored nodes are not skipped in
		// that pass.
		List<InArc> inArcs;
		List<OutArc> outArcs;

		for (Transition transition : pn.getAllTransitions()) {
			if (!transition.getIgnoreNode().getValue()) {
				inArcs = transition.getInArcs();
				outArcs = transition.getOutArcs();
				for (InArc inArc : inArcs) {
					for (OutArc outArc : outArcs) {
						// A pair counts only when the transition reads from and writes to the same
						// place.
						if (inArc.getPlace().equals(outArc.getPlace())) {
							if (!inArc.getPlace().getIgnoreNode().getValue()) {
								return false;
							}
						}
					}
				}
			}
		}

		for (Transition transition : pn.getAllTransitions()) {
			inArcs = transition.getInArcs();
			outArcs = transition.getOutArcs();
			for (InArc inArc : inArcs) {
				if (isReversibleEdge(inArc.getEdge())) {
					return false;
				}
			}
			for (OutArc outArc : outArcs) {
				if (isReversibleEdge(outArc.getEdge())) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Checks if an edge is reversible, i.e the edge has both head and tail.
	 * 
	 * @param edge
	 *            edge to check
	 * @return true if the edge is reversible, else false
	 */
	public static boolean isReversibleEdge(Edge edge) {
		// Both an arrowhead and an arrowtail must be set. A one-ended edge is not reversible.
		if (!AttributeHelper.getArrowhead(edge).isEmpty() && !AttributeHelper.getArrowtail(edge).isEmpty()) {
			return true;
		}
		return false;
	}
}
