/*
 * Holds whether an edge's arc weight is hidden, as a string plus a parsed HideArcWeight kept
 * beside it. Each write path stores the string first and then replaces the parsed object, and
 * removeHideArcWeight clears both.
 */
package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.HideArcWeight;

/**
 * This attribute keeps information if the ArcWeight of the corresponding Edge
 * should be hidden or not.
 * 
 *
 */
public class HideArcWeightAttribute extends StringAttribute {
	/**
	 * Null until a value is set and again after removal; otherwise it mirrors the stored string.
	 */
	private HideArcWeight hideArcWeight;

	/** The static path for the HideArcWeight attribute. */
	public static final String path = "petrinet";
	/** The name of the HideArcWeight attribute. */
	public static final String name = "HideArcWeight";
	
	public HideArcWeightAttribute() {
		super();
	}

	public HideArcWeightAttribute(String id) {
		super(id);
	}

	public HideArcWeightAttribute(String id, String value) {
		super(id, value);
	}

	@Override
	protected void doSetValue(Object value) throws IllegalArgumentException {
		assert value != null;
		try {
			// A non-string value surfaces as IllegalArgumentException instead of
			// ClassCastException.
			doSetValue((String) value);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		// Boolean.valueOf yields true only for "true" in any case; an empty or any other string
		// yields false.
		this.hideArcWeight = new HideArcWeight(Boolean.valueOf(value));
	}

	@Override
	public String getString() {
		// A missing string reads as "", so getValue never returns null.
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
	
	public HideArcWeight getHideArcWeight() {
		return hideArcWeight;
	}

	public void addHideArcWeight(HideArcWeight hideArcWeight) {
		this.setString(String.valueOf(hideArcWeight.getValue()));
		this.hideArcWeight = hideArcWeight;
	}

	public boolean removeHideArcWeight() {
		this.setString("");
		this.hideArcWeight = null;
		return true;
	}
}
