/*
 * A list of node pairs that is searched linearly. Each lookup walks every element and defers to
 * that pair's own contains.
 */
package cyrovio.validation;

import java.util.ArrayList;

import org.graffiti.graph.Node;

public class MyNodesArray extends ArrayList<MyNodes> 
{

	private static final long serialVersionUID = 1L;
	
	
	public MyNodesArray ()
	{
		super();
	}
	
	/**
	 * Returns the first pair whose ends match in order, or null when no stored pair matches.
	 */
	public MyNodes get (Node source, Node target){
		
		for (MyNodes ak: this){
			if (ak.contains(source, target))
				return ak;
		}
		
		return null;
		
	}
	
	/**
	 * True when the node is the source or target of any stored pair.
	 */
	public boolean contains (Node n){
		
		for (MyNodes ak: this){
			if (ak.contains(n))
				return true;
		}
		
		return false;
		
	}
	
	public boolean contains (Node source, Node target){
		
		for (MyNodes ak: this){
			if (ak.contains(source, target))
				return true;
		}
		
		return false;
		
	}
}
