package melnedex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cyrovio.petrinetelements.Place;

/**
 * Two-way map between the graph's places (V) and the JFern places (R); identity keys (the elements keep identity equality), insertion order.
 */
public class PlaceMap {
	/**
	 * LinkedHashMap keeps the order getAllPlacesV returns; the reverse map is only looked up, so
	 * it needs no order.
	 */
	private final Map<Place, org.rakiura.cpn.Place> toR = new LinkedHashMap<Place, org.rakiura.cpn.Place>();
	private final Map<org.rakiura.cpn.Place, Place> toV = new HashMap<org.rakiura.cpn.Place, Place>();

	/** Maps the place to its JFern counterpart. */
	public void addPlace(Place v, org.rakiura.cpn.Place r) {
		// A place added again keeps its first position in the order and only gets the new JFern
		// place.
		toR.put(v, r);
		toV.put(r, v);
	}

	/** Whether the place is mapped. */
	public boolean containsKeyV(Place v) {
		return toR.containsKey(v);
	}

	/** The JFern place of the place. */
	public org.rakiura.cpn.Place getPlaceR(Place v) {
		// Null for a place never added; containsKeyV tells the cases apart.
		return toR.get(v);
	}

	/** The place of the JFern place. */
	public Place getPlaceV(org.rakiura.cpn.Place r) {
		return toV.get(r);
	}

	/** All mapped places in insertion order. */
	public List<Place> getAllPlacesV() {
		// A new list each call, so changing it leaves the map as it is.
		return new ArrayList<Place>(toR.keySet());
	}
}
