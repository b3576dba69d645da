package cyrovio.petrinetelements;

/**
 * A token of a place; equality is identity, so equal values stay separate tokens.
 */
public abstract class AbstractToken {

	/** The value of the token. */
	protected Object value;

	/** Creates a token with the given value. */
	public AbstractToken(Object value) {
		// There is no equals or hashCode override, so collections match a token only by reference,
		// never by its value.
		this.value = value;
	}

	/** Returns the value of the token. */
	public Object getValue() {
		return value;
	}
}
