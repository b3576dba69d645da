package cyrovio.attribute;

import org.AttributeHelper;
import org.graffiti.attributes.StringAttribute;
import org.graffiti.graph.Edge;

import cyrovio.petrinetelements.ArcWeight;

/**
 * Represents an ArcWeight attribute for numbers/weights difference from 1.
 * 
 */
public class ArcWeightAttribute extends StringAttribute {
	/** attribute path for the arc weight */
	public static final String path = "petrinet";
	/** attribute name for the arcweight */
	public static final String name = "ArcWeight";
	/** position of the arc weight component */
	public static final String positionAttributeName = "arcweightposition";
	/** size of the arc weight component */
	public static final String sizeAttributeName = "arcweightsize";
	/** color of the arc weight component */
	public static final String colorAttributeName = "arcweightcolor";
	/** position of the edge mapping */
	public static final String positionAttributeNameEdge = "arcweightedgepos";
	/** the arc weight */
	private ArcWeight arcWeight;

	/**
	 * Creates a new ArcWeightAttribute object.
	 */
	public ArcWeightAttribute() {
		super();
	}

	/**
	 * Creates a new ArcWeightAttribute object with the given id.
	 * 
	 * @param id
	 *            the id to be used
	 */
	public ArcWeightAttribute(String id) {
		super(id);
	}

	/**
	 * Creates a new ArcWeightAttribute object with the given id and value.
	 * 
	 * @param id
	 *            the id to be used
	 * @param value
	 *            the value to be assigned to this attribute
	 */
	public ArcWeightAttribute(String id, String value) {
		super(id, value);
	}

	/**
	 * Only String values are accepted. Any other type is turned into an IllegalArgumentException.
	 */
	protected void doSetValue(Object o) throws IllegalArgumentException {
		assert o != null;

		try {
			doSetValue((String) o);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	/**
	 * The stored string and the cached ArcWeight are replaced together, so they always describe
	 * the same value.
	 */
	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		arcWeight = new ArcWeight(value);
	}

	@Override
    public String getString()
    {
        // A null string is reported as empty, so callers never get null back.
        String str = super.getString();
        if (str == null)
      	  return "";
        else 
      	  return str;
    } 
	
	public Object getValue() {
		return this.getString();
	}

	/**
	 * set the string value of this attribute
	 * 
	 * @see StringAttribute#setString(String)
	 */
	@Override
	public void setString(String value) {
		super.setString(value);
	}

	/**
	 * get the arc weight of the arc weight attribute
	 */
	public ArcWeight getArcWeight() {

		// The cached weight is built lazily from the stored string on first access.
		if (arcWeight != null)
			return arcWeight;

		// no arc weight -> try to construct one from the current attribute string
		this.doSetValue(this.getString());

		return this.arcWeight;
	}

	/**
	 * add a arc weight to this edge
	 * 
	 * @param arcWeight
	 *            the arc weight
	 */
	public void addArcWeight(ArcWeight arcWeight) {
		// Stores the weight's string form, so the saved attribute and the cached object agree.
		this.setString(arcWeight.getValue().toString());
		this.arcWeight = arcWeight;
	}

	/**
	 * removes the arc weight and its attributes from the edge
	 * 
	 * @return always true
	 */
	public boolean removeArcWeight() {
		// The value is cleared first. For an edge, the name, position, color and size entries under
		// the path are then deleted.
		this.setString("");
		this.arcWeight = null;
		if (this.getAttributable() instanceof Edge) {
			Edge edge = (Edge) this.getAttributable();
			AttributeHelper.deleteAttribute(edge, path, name);
			AttributeHelper.deleteAttribute(edge, path, positionAttributeName);
			AttributeHelper.deleteAttribute(edge, path, positionAttributeNameEdge);
			AttributeHelper.deleteAttribute(edge, path, colorAttributeName);
			AttributeHelper.deleteAttribute(edge, path, sizeAttributeName);
		}

		return true;
	}
}
