// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.color;

import java.awt.Color;

/** Colour to and from "#rrggbb". */
public class ColorUtil {
	/** "#rrggbb" of c. */
	public static String getHexFromColor(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	/** The colour of "#rrggbb". */
	public static Color getColorFromHex(String hex) {
		return Color.decode(hex);
	}
}
