/*
 * A token whose inherited value holds an int; getValue returns null if the stored value is not an
 * Integer.
 */
package cyrovio.petrinetelements;

public class TokenDiscrete extends AbstractToken {

	public TokenDiscrete(int value) {
		super(value);
	}

	
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public Integer getValue() {
		if(value instanceof Integer) {
			return Integer.parseInt(value.toString());
		}
		return null;
	}
	
	
	
}
