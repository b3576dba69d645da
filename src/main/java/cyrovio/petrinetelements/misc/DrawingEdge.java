package cyrovio.petrinetelements.misc;

/**
 * Text drawn at an edge in the graph view, e.g. the label of a reachability graph edge.
 * 
 */
public class DrawingEdge {
	// text of the edge
	private String value;

	/**
	 * Sets the text of the edge.
	 * 
	 * @param value
	 */
	public DrawingEdge(String value) {
		// Stored as given; a null value is kept and returned by getValue.
		this.value = value;
	}

	/**
	 * Returns the text of the edge.
	 * 
	 * @return text of the edge
	 */
	public String getValue() {
		return this.value;
	}
}
