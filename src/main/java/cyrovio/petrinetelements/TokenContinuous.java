/*
 * A token whose inherited value holds a double; getValue returns null if the stored value is not a
 * Double.
 */
package cyrovio.petrinetelements;

public class TokenContinuous extends AbstractToken{

	public TokenContinuous(double value) {
		super(value);
	}

	
	public void setValue(double value) {
		this.value = value;
	}
	
	public Double getValue() {
		if(value instanceof Double) {
			return Double.parseDouble(value.toString());
		}
		return null;
	}
	
}
