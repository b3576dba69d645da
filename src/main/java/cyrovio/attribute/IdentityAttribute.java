package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.Identity;

/**
 * The IdentityAttribute stores a long value in an Edge- or Node-attribute.
 * 
 * @see Identity
 *
 */
public class IdentityAttribute extends StringAttribute {
	private Identity identity;

	/** The static path for the Identity attribute. */
	public static final String path = "petrinet";
	/** The name of the Identity attribute. */
	public static final String name = "Identity";

	public IdentityAttribute() {
		super();
	}

	public IdentityAttribute(String id) {
		super(id);
	}

	public IdentityAttribute(String id, String value) {
		super(id, value);
	}

	@Override
	protected void doSetValue(Object value) throws IllegalArgumentException {
		assert value != null;
		try {
			doSetValue((String) value);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		// An empty string, as removeIdentity stores, clears the identity. Any other value that is
		// not a whole number makes Long.valueOf throw after the string has been stored.
		this.identity = value.isEmpty() ? null : new Identity(Long.valueOf(value));
	}

	@Override
	public String getString() {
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

	public Identity getIdentity() {
		return identity;
	}

	/**
	 * Sets the string first and the cached object second, so both hold the same value.
	 */
	public void setIdentity(Identity identity) {
		this.setString(String.valueOf(identity.getValue()));
		this.identity = identity;
	}
	
	/**
	 * Clears the value to an empty string; the cached Identity becomes null. This always returns
	 * true.
	 */
	public boolean removeIdentity() {
		this.setString("");
		this.identity = null;
		return true;
	}
}
