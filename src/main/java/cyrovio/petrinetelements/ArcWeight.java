package cyrovio.petrinetelements;

import cyrovio.Parser;

/**
 * The weight of an arc; an Integer value belongs to discrete nets, a Double value to continuous
 * ones.
 */
public class ArcWeight {
	// Integer or Double
	private Object value;

	/** Creates an Integer weight. */
	public ArcWeight(int value) {
		this.value = value;
	}

	/** Creates a Double weight. */
	public ArcWeight(double value) {
		this.value = value;
	}

	/** Creates an Integer or Double weight from its string; 1 if unparsable. */
	public ArcWeight(String value) {
		Object o = Parser.parseAttr(value);
		// Falls back to Integer 1 for null or non-numeric text. "2" gives Integer 2, but "2.0"
		// gives Double 2.0, which counts as continuous.
		this.value = o instanceof Number ? o : 1;
	}

	/** Returns the weight, an Integer or a Double. */
	public Object getValue() {
		return value;
	}
}
