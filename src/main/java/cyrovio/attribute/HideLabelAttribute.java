/*
 * Keeps the hidden-or-shown flag for a node's label as a string, with a HideLabel object parsed
 * from it. Writes store the string first and then the object. Removal clears both, and reads of
 * the string fall back to "".
 */
package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.HideLabel;

/**
 * This attribute keeps information if the label of the corresponding Node
 * should be hidden or not.
 * 
 *
 */
public class HideLabelAttribute extends StringAttribute{
	/**
	 * Mirror of the string; null before any value is set and after removeHideLabel.
	 */
	private HideLabel hideLabel;

	/** The static path for the HideLabel attribute. */
	public static final String path = "petrinet";
	/** The name of the HideLabel attribute. */
	public static final String name = "HideLabel";
	
	public HideLabelAttribute() {
		super();
	}

	public HideLabelAttribute(String id) {
		super(id);
	}

	public HideLabelAttribute(String id, String value) {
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
		// "TRUE" or "true" give true, while "", "yes" or any other text give false.
		this.hideLabel = new HideLabel(Boolean.valueOf(value));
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
	
	public HideLabel getHideLabel() {
		return hideLabel;
	}

	public void addHideLabel(HideLabel hideLabel) {
		this.setString(String.valueOf(hideLabel.getValue()));
		this.hideLabel = hideLabel;
	}

	/**
	 * Returns true unconditionally.
	 */
	public boolean removeHideLabel() {
		this.setString("");
		this.hideLabel = null;
		return true;
	}

}
