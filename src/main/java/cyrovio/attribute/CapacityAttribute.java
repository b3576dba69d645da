package cyrovio.attribute;

import org.AttributeHelper;
import org.graffiti.attributes.StringAttribute;
import org.graffiti.graph.Node;

import cyrovio.petrinetelements.Capacity;

/**
 * Represents a place capacity attribute.
 * 
 */
public class CapacityAttribute extends StringAttribute {
	/** attribute path for the capacity label */
	public static final String path = "petrinet";

	/** attribute name for the capacity */
	public static final String name = "place_capacity";

	/** position of the capacity label */
	public static final String positionAttributeName = "capacityposition";

	/** color of the capacity label */
	public static final String colorAttributeName = "capacitycolor";

	/** size of the capacity label */
	public static final String sizeAttributeName = "capacitysize";

	/** the capacity */
	private Capacity capacity;

	/**
	 * Creates a new CapacityAttribute object.
	 */
	public CapacityAttribute() {
		super();
	}

	/**
	 * Creates a new CapacityAttribute object with the given id.
	 * 
	 * @param id
	 *            the id to be used
	 */
	public CapacityAttribute(String id) {
		super(id);
	}

	/**
	 * Creates a new CapacityAttribute object with the given id and value.
	 * 
	 * @param id
	 *            the id to be used
	 * @param value
	 *            the value to be assigned to this attribute
	 */
	public CapacityAttribute(String id, String value) {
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
	 * The stored string and the cached Capacity are replaced together, so they always describe the
	 * same value.
	 */
	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		capacity = new Capacity(value);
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
	 * get the capacity of the capacity attribute
	 */
	public Capacity getCapacity() {

		// The cached capacity is built lazily from the stored string on first access.
		if (capacity != null)
			return capacity;

		// no capacity -> try to construct one from the current attribute string
		this.doSetValue(this.getString());

		return this.capacity;
	}

	/**
	 * add a capacity to this node
	 * 
	 * @param capacity
	 *            the capacity
	 */
	public void addCapacity(Capacity capacity) {
		// Stores the capacity's string form, so the saved attribute and the cached object agree.
		this.setString(capacity.getValue().toString());
		this.capacity = capacity;
	}

	/**
	 * removes the capacity and its attributes from the node
	 * 
	 * @return always true
	 */
	public boolean removeCapacity() {
		// The value is cleared first. For a node, the name, position, color and size entries under
		// the path are then deleted.
		this.setString("");
		this.capacity = null;
		if (this.getAttributable() instanceof Node) {
			Node node = (Node) this.getAttributable();
			AttributeHelper.deleteAttribute(node, path, name);
			AttributeHelper.deleteAttribute(node, path, positionAttributeName);
			AttributeHelper.deleteAttribute(node, path, colorAttributeName);
			AttributeHelper.deleteAttribute(node, path, sizeAttributeName);
		}

		return true;
	}
}
