package cyrovio.petrinetelements.cpn;

import cyrovio.petrinetelements.AbstractToken;

/**
 * TokenObject of colored Petri nets.
 * 
 */
public class TokenObject extends AbstractToken {
	/**
	 * Constructor of TokenObject.
	 * 
	 * @param value
	 */
	public TokenObject(Object value) {
		// The value is passed unchanged to AbstractToken.
		super(value);
	}
}
