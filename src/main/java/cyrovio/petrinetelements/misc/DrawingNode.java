package cyrovio.petrinetelements.misc;

/**
 * Coordinate of the nodes in the graph view.
 * 
 */
public class DrawingNode {
	// coordinate of the nodes
	private double value;

	/**
	 * Set coordinate of the nodes, e.g. x, y and z-coordinate.
	 * 
	 * @param value
	 */
	public DrawingNode(double value) {
		// Holds a single coordinate value, so one instance is needed per axis.
		this.value = value;
	}

	/**
	 * Returns the coordinate as a string.
	 * 
	 * @param s
	 *            string of the coordinate
	 */
	private void getString(StringBuilder s) {
		s.append("<drawing>");
		// Written as "<drawing> value='1.5'</drawing>".
		s.append(" value='" + value + "'");
		s.append("</drawing>");
	}

	/**
	 * Returns the drawing node as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value of the coordinate.
	 * 
	 * @param value
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * Returns the value of the coordinate.
	 * 
	 * @return value of the coordinate
	 */
	public double getValue() {
		return this.value;
	}
}
