package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.analysis.Reachability;

/**
 * The ReachabilityAttribute stores the marking of a reachability graph state in a Node-attribute.
 * 
 * @see Reachability
 */
public class ReachabilityAttribute extends StringAttribute {
	/**
	 * Null until a value is set.
	 */
	private Reachability reachability;

	/** The static path for the Reachability attribute. */
	public static final String path = "petrinet";
	/** The name of the Reachability attribute. */
	public static final String name = "Reachability";

	/** Creates an empty attribute with the given id. */
	public ReachabilityAttribute(String id) {
		super(id);
	}

	@Override
	protected void doSetValue(Object value) throws IllegalArgumentException {
		assert value != null;
		try {
			// The cast selects the String overload; without it this call would recurse into
			// itself. A non-String value becomes an IllegalArgumentException.
			doSetValue((String) value);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	/** Stores the string and the Reachability built from it. */
	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		this.reachability = new Reachability(value);
	}

	@Override
	public String getString() {
		// Never returns null, so getValue and callers see "" for an unset attribute.
		String str = super.getString();
		if (str == null)
			return "";
		else
			return str;
	}

	@Override
	public Object getValue() {
		// The value is the string, not the Reachability object.
		return getString();
	}

	/** Returns the stored reachability marking. */
	public Reachability getReachability() {
		return reachability;
	}

	/** Sets the string first and the cached object second, so both hold the same value. */
	public void addReachability(Reachability reachability) {
		this.setString(reachability.getValue());
		this.reachability = reachability;
	}
}
