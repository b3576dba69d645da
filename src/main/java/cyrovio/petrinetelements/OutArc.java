package cyrovio.petrinetelements;

import org.graffiti.graph.Edge;

/**
 * An arc from a transition to a place.
 */
public class OutArc extends AbstractArc {

	/** Creates the arc and registers it as out-arc of the transition and in-arc of the place. */
	public OutArc(Transition transition, Place place, Edge edge) {
		super(edge);
		setPlace(place);
		setTransition(transition);
		// Mirrors InArc: the transition's out-list and the place's in-list, filled after both ends
		// are set.
		transition.addOutArc(this);
		place.addInArc(this);
	}
}
