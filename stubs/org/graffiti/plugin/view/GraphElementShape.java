// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.view;

import java.awt.Rectangle;

/** The drawn shape of a node or edge, in view coordinates. */
public interface GraphElementShape {
	/** The bounds of the shape. */
	Rectangle getBounds();
}
