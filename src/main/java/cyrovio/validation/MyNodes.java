/*
 * Holds one source/target node pair. The single-node contains is true when the node equals either
 * end. The pair contains needs both ends to match in order. Both return false whenever a stored or
 * given node is null.
 */
package cyrovio.validation;

import org.graffiti.graph.Node;

public class MyNodes {

	private Node source;
	private Node target;
	
	
	public MyNodes (Node source, Node target){
		this.source = source;
		this.target = target;		
	}
	
	public void addNode (Node source, Node target){
		this.source = source;
		this.target = target;
	}
	
	public Node getSourceNode (){
		return source;
	}
	
	public Node getTargetNode (){
		return target;
	}
	
	public boolean contains (Node n) {
		if (source != null && target != null && n != null)
			if (source.equals(n) || target.equals(n))
				return true;
		return false;
	}
	
	/**
	 * Order matters: a pair stored as (a, b) does not match a query for (b, a).
	 */
	public boolean contains (Node source, Node target) {
		if (this.source != null && this.target != null && source != null && target != null && this.source.equals(source) && this.target.equals(target))
			return true;
		return false;
	}
}
