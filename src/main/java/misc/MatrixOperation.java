package misc;

import pipe.analysis.Matrix;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.InArc;
import cyrovio.petrinetelements.OutArc;
import cyrovio.petrinetelements.PetriNet;

/**
 * The pre-condition (B), post-condition (F) and incidence (F - B) matrices of a Petri net, indexed
 * [place][transition] in the order of getAllPlaces and getAllTransitions.
 */
public class MatrixOperation {
	/** Weights of the arcs place -> transition. */
	private final double[][] b;
	/** Weights of the arcs transition -> place. */
	private final double[][] f;
	private final Matrix incidence;

	/**
	 * Reads the arcs of the net; parallel arcs are summed.
	 * 
	 * @param pn
	 *            the Petri net
	 */
	public MatrixOperation(PetriNet pn) {
		int places = pn.getAllPlaces().size(), transitions = pn.getAllTransitions().size();
		b = new double[places][transitions];
		f = new double[places][transitions];
		for (AbstractArc arc : pn.getAllArcs()) {
			// Every arc adds into exactly one cell, so two arcs between the same place and
			// transition sum up.
			int p = pn.getPlacePosition(arc.getPlace()), t = pn.getTransitionPosition(arc.getTransition());
			// The weight is read from its text, e.g. "2" or "1.5"; text that is not a number
			// throws NumberFormatException.
			double weight = Double.parseDouble(arc.getArcWeight().getValue().toString());
			// Arcs that are neither InArc nor OutArc are left out of both matrices.
			if (arc instanceof InArc)
				b[p][t] += weight;
			else if (arc instanceof OutArc)
				f[p][t] += weight;
		}
		incidence = new Matrix(places, transitions);
		for (int p = 0; p < places; p++)
			for (int t = 0; t < transitions; t++)
				incidence.set(p, t, (int) Math.round(f[p][t] - b[p][t]));
	}

	/** Returns the incidence matrix F - B (rounded to integers). */
	public Matrix getIncidenceMatrix() {
		return incidence;
	}

	/** Returns the pre-conditions B[place][transition]. */
	public double[][] getBMatrix() {
		// The array itself: changes to it show in this object but never reach the incidence
		// matrix, which is built once.
		return b;
	}

	/** Returns the post-conditions F[place][transition]. */
	public double[][] getFMatrix() {
		return f;
	}
}
