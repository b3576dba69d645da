package melnedex;

import java.util.IdentityHashMap;
import java.util.Map;

import cyrovio.petrinetelements.AbstractArc;

/**
 * Two-way map between the graph's arcs (V) and the JFern arcs (R); identity keys.
 */
public class ArcMap {
	/**
	 * Identity maps match arcs by reference, never by equals, so two distinct arc objects always
	 * get separate entries.
	 */
	private final Map<AbstractArc, org.rakiura.cpn.AbstractArc> toR = new IdentityHashMap<AbstractArc, org.rakiura.cpn.AbstractArc>();
	private final Map<org.rakiura.cpn.AbstractArc, AbstractArc> toV = new IdentityHashMap<org.rakiura.cpn.AbstractArc, AbstractArc>();

	/** Maps the arc (InArc to InputArc, OutArc to OutputArc) to its JFern counterpart. */
	public void addArc(AbstractArc v, org.rakiura.cpn.AbstractArc r) {
		// Both directions are written together; mapping an arc again replaces its partner in toR
		// but leaves the old reverse entry in toV.
		toR.put(v, r);
		toV.put(r, v);
	}

	/** The JFern arc of the arc (lower-case "a" as PNJFern calls it). */
	public org.rakiura.cpn.AbstractArc getarcR(AbstractArc v) {
		return toR.get(v);
	}

	/** The arc of the JFern arc. */
	public AbstractArc getArcV(org.rakiura.cpn.AbstractArc r) {
		return toV.get(r);
	}
}
