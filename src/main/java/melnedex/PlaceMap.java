package melnedex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import cyrovio.petrinetelements.Place;

/**
 * Two-way map between the graph's places (V) and the JFern places (R); identity keys, insertion order.
 */
public class PlaceMap {
	private final Map<Place, org.rakiura.cpn.Place> toR = new IdentityHashMap<Place, org.rakiura.cpn.Place>();
	private final Map<org.rakiura.cpn.Place, Place> toV = new IdentityHashMap<org.rakiura.cpn.Place, Place>();
	private final List<Place> places = new ArrayList<Place>();

	/** Maps the place to its JFern counterpart. */
	public void addPlace(Place v, org.rakiura.cpn.Place r) {
		if (toR.put(v, r) == null)
			places.add(v);
		toV.put(r, v);
	}

	/** Whether the place is mapped. */
	public boolean containsKeyV(Place v) {
		return toR.containsKey(v);
	}

	/** The JFern place of the place. */
	public org.rakiura.cpn.Place getPlaceR(Place v) {
		return toR.get(v);
	}

	/** The place of the JFern place. */
	public Place getPlaceV(org.rakiura.cpn.Place r) {
		return toV.get(r);
	}

	/** All mapped places in insertion order. */
	public List<Place> getAllPlacesV() {
		return Collections.unmodifiableList(places);
	}
}
