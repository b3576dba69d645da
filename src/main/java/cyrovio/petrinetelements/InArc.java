package cyrovio.petrinetelements;

import org.graffiti.graph.Edge;

import cyrovio.attribute.cpn.guard.GuardArcAttribute;
import cyrovio.petrinetelements.cpn.Guard;

/**
 * An arc from a place to a transition.
 */
public class InArc extends AbstractArc {

	/** Creates the arc and registers it as out-arc of the place and in-arc of the transition. */
	public InArc(Place place, Transition transition, Edge edge) {
		super(edge);
		setPlace(place);
		setTransition(transition);
		// Both ends are set before registering, so these lists only receive arcs whose ends are
		// known. A null place or transition throws here.
		place.addOutArc(this);
		transition.addInArc(this);
	}

	/** Adds the guard on every edge. */
	public void addGuard(Guard guard) {
		for (Edge edge : edges)
			((GuardArcAttribute) NodePN.getAttribute(edge, GuardArcAttribute.name, new GuardArcAttribute(GuardArcAttribute.name)))
					.addGuard(guard);
	}
}
