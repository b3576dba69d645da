// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.parameter;

import org.graffiti.plugin.Displayable;

/** A named algorithm parameter. */
public interface Parameter extends Displayable {
}
