/*
 * An ArrayList of Place whose contains, indexOf and equals take a graph Node and compare it with
 * each element's getNode(). Passing a Place object, or any non-Node, therefore gives false or -1.
 */
package cyrovio.petrinetelements;

import java.util.ArrayList;

import org.graffiti.graph.Node;

public class PlaceList extends ArrayList<Place> {

	private static final long serialVersionUID = 1L;

	
	@Override
	public boolean contains(Object o) {
		if(o instanceof Node) {
			Node n = (Node)o;
			for(Place place : this) {
				if(place.getNode().equals(n)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public int indexOf(Object o) {
		if(o instanceof Node) {
			Node n = (Node)o;
			int i=0;
			for(Place place : this) {
				if(place.getNode().equals(n)) {
					return i;
				}
				i++;
			}
		}
		return -1;
	}
	
	@Override
	public boolean equals(Object o) {
		// True when o is a Node wrapped by some element; any other argument, including a list,
		// gives false.
		if(o instanceof Node) {
			Node n = (Node)o;
			for(Place p : this) {
				if(p.getNode().equals(n)) {
					return true;
				}
			}
		}
		return false;
	}
}
