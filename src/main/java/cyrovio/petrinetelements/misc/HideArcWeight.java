package cyrovio.petrinetelements.misc;

/**
 * Hides the arc weight in the graph view.
 * 
 */
public class HideArcWeight {
	// Shows or hides the arc weight of a node in the graph view
	private boolean value;

	/**
	 * Constructor of HideArcWeight.
	 * 
	 * @param value
	 *            true if the arc weight should not be displayed, else false
	 */
	public HideArcWeight(boolean value) {
		// true means the arc weight is hidden in the graph view.
		this.value = value;
	}

	/**
	 * Returns the boolean value, if the arc weight is displayed.
	 * 
	 * @param s
	 *            string of the HideArcWeight
	 */
	private void getString(StringBuilder s) {
		s.append("<hideArcWeight>");
		// Written as "<hideArcWeight> value='true'</hideArcWeight>" and read back by the same
		// attribute format.
		s.append(" value='" + value + "'");
		s.append("</hideArcWeight>");
	}

	/**
	 * Returns the HideArcWeight as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value, if the arc weight is not displayed.
	 * 
	 * @param value
	 *            true or false
	 */

	public void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * Returns the value of the HideArcWeight.
	 * 
	 * @return boolean value of the HideArcWeight
	 */
	public boolean getValue() {
		return this.value;
	}
}
