/*
 * Records whether a node's capacity is hidden as a string attribute and keeps a parsed
 * HideCapacity in step with it. doSetValue parses each stored string, addHideCapacity stores the
 * given object with its string form, and removeHideCapacity empties the string and drops the
 * object.
 */
package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.HideCapacity;

/**
 * This attribute keeps information if the capacity of the corresponding Node
 * should be hidden or not.
 * 
 * @see HideTokenAttribute
 *
 */
public class HideCapacityAttribute extends StringAttribute{
	/**
	 * Set by doSetValue or addHideCapacity; null after removeHideCapacity.
	 */
	private HideCapacity hideCapacity;

	/** The static path for the HideCapacity attribute. */
	public static final String path = "petrinet";
	/** The name of the HideCapacity attribute. */
	public static final String name = "HideCapacity";
	
	public HideCapacityAttribute() {
		super();
	}

	public HideCapacityAttribute(String id) {
		super(id);
	}

	public HideCapacityAttribute(String id, String value) {
		super(id, value);
	}

	@Override
	protected void doSetValue(Object value) throws IllegalArgumentException {
		assert value != null;
		try {
			// A failed cast is rethrown as the IllegalArgumentException the method declares.
			doSetValue((String) value);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		// Any string other than a case-insensitive "true", the empty string included, parses to
		// false.
		this.hideCapacity = new HideCapacity(Boolean.valueOf(value));
	}

	@Override
	public String getString() {
		// A null string is reported as "".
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
	
	public HideCapacity getHideCapacity() {
		return hideCapacity;
	}

	public void addHideCapacity(HideCapacity hideCapacity) {
		this.setString(String.valueOf(hideCapacity.getValue()));
		this.hideCapacity = hideCapacity;
	}

	/**
	 * Always reports success.
	 */
	public boolean removeHideCapacity() {
		this.setString("");
		this.hideCapacity = null;
		return true;
	}

}
