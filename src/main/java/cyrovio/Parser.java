package cyrovio;

/**
 * Parses numbers from attribute and PNML strings.
 */
public class Parser {

	/** Returns the Integer if the whole string is an int, else the string itself. */
	public static Object parse2Int(String s) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return String.valueOf(s);
		}
	}

	/** Returns the int of the string ("2.0" gives 2), -1 if empty or unparsable. */
	public static int parse2Int2(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			double d = parse2Double(s);
			// The cast truncates toward zero: "2.7" gives 2 and "-0.5" gives 0. A real "-1" cannot
			// be told from a failure.
			return d == -1 ? -1 : (int) d;
		}
	}

	/** Returns the double of the string, -1 if empty or unparsable. */
	public static double parse2Double(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			// Null, empty and non-numeric text all give -1.
			return -1;
		}
	}

	/** Returns an Integer for an int string, a Double for a decimal string, else the string. */
	public static Object parseAttr(String s) {
		try {
			// Integer is tried first, so "3" gives Integer 3 while "3.0" gives Double 3.0.
			return Integer.valueOf(s.trim());
		} catch (RuntimeException e) {
			try {
				return Double.valueOf(s.trim());
			} catch (RuntimeException e2) {
				// The untrimmed input comes back; null returns null.
				return s;
			}
		}
	}
}
