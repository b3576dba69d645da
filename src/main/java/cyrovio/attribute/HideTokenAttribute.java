/*
 * Stores whether a node's tokens are hidden: the string value lives in the base attribute, and a
 * HideToken parsed from it is kept alongside. doSetValue and addHideToken set both, while
 * removeHideToken resets the string to "" and the object to null.
 */
package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.HideToken;

/**
 * This attribute keeps information if the tokens of the corresponding Node
 * should be hidden or not.
 * 
 * @see HideCapacityAttribute
 *
 */
public class HideTokenAttribute extends StringAttribute{
	/**
	 * Null after removeHideToken, whereas a later doSetValue("") gives an object parsed as false.
	 */
	private HideToken hideToken;

	/** The static path for the hideToken attribute. */
	public static final String path = "petrinet";
	/** The name of the hideToken attribute. */
	public static final String name = "HideToken";
	
	public HideTokenAttribute() {
		super();
	}

	public HideTokenAttribute(String id) {
		super(id);
	}

	public HideTokenAttribute(String id, String value) {
		super(id, value);
	}

	@Override
	protected void doSetValue(Object value) throws IllegalArgumentException {
		assert value != null;
		try {
			// A non-string value is reported as IllegalArgumentException.
			doSetValue((String) value);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		this.hideToken = new HideToken(Boolean.valueOf(value));
	}

	@Override
	public String getString() {
		// getValue relies on this to return "" rather than null.
		String str = super.getString();
		if (str == null)
			return "";
		else
			return str;
	}

	@Override
	public Object getValue() {
		return getString();
	}

	@Override
	public void setString(String value) {
		super.setString(value);
	}
	
	public HideToken getHideToken() {
		return hideToken;
	}

	public void addHideToken(HideToken hideToken) {
		this.setString(String.valueOf(hideToken.getValue()));
		this.hideToken = hideToken;
	}

	public boolean removeHideToken() {
		this.setString("");
		this.hideToken = null;
		return true;
	}

}
