package cyrovio.petrinetelements;

/**
 * The node shapes of places and transitions; getTxt is the shape name stored on the node.
 */
public enum NodeShape {
	Place("circle"), Transition("rectangle");

	private final String txt;

	private NodeShape(String txt) {
		this.txt = txt;
	}

	/** Returns the shape name stored on the node. */
	public String getTxt() {
		return txt;
	}

	/** True if the shape name is the place shape (case-insensitive). */
	public static boolean isPlace(String shape) {
		// Null gives false; "CIRCLE" matches as well as "circle".
		return Place.txt.equalsIgnoreCase(shape);
	}

	/** True if the shape name is the transition shape (case-insensitive). */
	public static boolean isTransition(String shape) {
		// Null gives false, because equalsIgnoreCase never matches null.
		return Transition.txt.equalsIgnoreCase(shape);
	}
}
