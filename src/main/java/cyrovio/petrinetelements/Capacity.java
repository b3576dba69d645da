package cyrovio.petrinetelements;

import cyrovio.Parser;

/**
 * The capacity of a place; an Integer value belongs to discrete nets, a Double value to
 * continuous ones.
 */
public class Capacity {
	// Integer or Double
	private Object value;

	/** Creates an Integer capacity. */
	public Capacity(int value) {
		this.value = value;
	}

	/** Creates a Double capacity. */
	public Capacity(double value) {
		this.value = value;
	}

	/** Creates an Integer or Double capacity from its string; Integer.MAX_VALUE if unparsable. */
	public Capacity(String value) {
		Object o = Parser.parseAttr(value);
		// Null or unparsable text gives Integer.MAX_VALUE. "5" gives Integer 5, but "5.0" gives a
		// Double, which counts as continuous.
		this.value = o instanceof Number ? o : Integer.MAX_VALUE;
	}

	/** Returns the capacity, an Integer or a Double. */
	public Object getValue() {
		return value;
	}
}
