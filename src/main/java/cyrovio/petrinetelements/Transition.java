/*
 * Wraps a graph node as a Petri net transition. It holds its in and out arc lists in memory, keeps
 * guards in a node attribute, and can link to a reverse transition. Firing and the enabled check
 * are delegated entirely to registered TransitionListener objects, so a transition with no
 * listeners never changes anything and never reports enabled. Both constructors give the node a
 * random identity when its current identity value is 0.
 */
package cyrovio.petrinetelements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.AttributeHelper;
import org.graffiti.graph.Node;

import cyrovio.attribute.cpn.guard.GuardAttribute;
import cyrovio.petrinetelements.cpn.Guard;
import cyrovio.petrinetelements.misc.Identity;

public class Transition extends NodePN {

	private List<InArc> inArcs = new ArrayList<InArc>();
	private List<OutArc> outArcs = new ArrayList<OutArc>();
	/**
	 * Duplicates are kept out by addTransitionListener.
	 */
	private final List<TransitionListener> transitionListener = new ArrayList<TransitionListener>();
	
	/**
	 * The flag and the revTransition reference are set independently; setting one never changes
	 * the other.
	 */
	private boolean isRevTransition;
	private Transition revTransition;

	public Transition(Node node) {
		super(node);
		// An identity value of 0 is treated as unset and replaced by a random long.
		if(getIdentity().getValue() == 0) {
			Random rand = new Random();
			addIdentity(new Identity(rand.nextLong()));
		}
	}
	
	public Transition(Transition transition) {
		super(transition.getNode());
		// Wraps the same node as the given transition and records it as this transition's reverse
		// partner. The link is one-way: the given transition is not updated.
		revTransition = transition;
		if(getIdentity().getValue() == 0) {
			Random rand = new Random();
			addIdentity(new Identity(rand.nextLong()));
		}
	}
	
	public Transition getReversibleTransition() {
		return revTransition;
	}
	
	public void setReversibleTransition(Transition transition) {
		this.revTransition = transition;
	}
	
	public void addOutArc(OutArc arc) 
	{
		outArcs.add(arc);
	}
	
	public void setInArcs(List<InArc> inArcs)
	{
		this.inArcs = inArcs;
	}
	
	public List<InArc> getInArcs()
	{
		return inArcs;
	}
	
	public void addInArc(InArc arc) {
		inArcs.add(arc);
	}
	
	
	public void setOutArcs(List<OutArc> outArcs) {
		this.outArcs = outArcs;
	}
	
	public List<OutArc> getOutArcs() {
		return outArcs;
	}

	public static boolean isTransition(Node nd){
		return cyrovio.petrinetelements.NodeShape.isTransition(AttributeHelper.getShape(nd).toLowerCase());
	}
	
	private GuardAttribute getGuardAttribute(String value, Guard guard) {
		GuardAttribute ga = null;
		//Get GuardAttribute
		if (!AttributeHelper.hasAttribute(nodes.get(0), "petrinet","guardTransition")) {
			ga = (GuardAttribute) AttributeHelper.getAttributeValue(nodes.get(0), "petrinet","guardTransition", new GuardAttribute("guardTransition"),new GuardAttribute("discrete_Token"), true);
		}
		else {
			ga = (GuardAttribute) AttributeHelper.getAttribute(nodes.get(0),"petrinet.guardTransition");
		}
		return ga;
	}

	/**
	 * Adds a guard to this transition.
	 * @param guard the guard to add
	 */
	public void addGuard(Guard guard) {
		GuardAttribute ga = getGuardAttribute(guard.getValue().toString(),guard);
		ga.addGuard(guard);

	}

	public void removeGuard(Guard guard) {
		GuardAttribute ga = getGuardAttribute(guard.getValue().toString(),guard);
		ga.removeGuard(guard);

	}

	public void removeAllGuards() {
		GuardAttribute ga = getGuardAttribute(null, null);
		ga.removeAllGuards();
	}
	
	public List<Guard> getGuards(){
		GuardAttribute ga = getGuardAttribute(null, null);
		return ga.getGuards();
	}
	
	
	public Transition fire() {
		// Each registered listener performs the firing in registration order. Returns this so
		// calls can be chained.
		for (TransitionListener listener : transitionListener)
			listener.fire(this);
		return this;
	}

	public boolean isEnabled() {
		boolean is = false;
		// Each listener overwrites the result, so only the last registered listener decides. With
		// no listeners the result is false.
		for (TransitionListener listener : transitionListener)
			is = listener.isEnabled(this);
		return is;
	}

	public void addTransitionListener(TransitionListener listener) {
		// A listener already present by equals is skipped, so one fire never calls it twice.
		if (!transitionListener.contains(listener))
			transitionListener.add(listener);
	}
	
	/**
	 * The base transition is untimed and has a fixed rate of 1.
	 */
	public boolean isTimed() {
		return false;
	}
	
	public double getRate() {
		return 1;
	}
	
	public HashSet<Place> getPlaces() {
		// A set gathers the place of every in and out arc, so a place reached through several arcs
		// is listed once when those arcs return the same Place.
		HashSet<Place> places = new HashSet<Place>();
		for(AbstractArc a : inArcs) {
			places.add(a.getPlace());
		}
		for(AbstractArc a : outArcs) {
			places.add(a.getPlace());
		}
		return places;
	}
	
	public boolean isRevTransition() {
		return isRevTransition;
	}
	
	public void setRevTransition(boolean isRev) {
		this.isRevTransition = isRev;
	}

}
