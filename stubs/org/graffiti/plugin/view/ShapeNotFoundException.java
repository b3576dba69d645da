// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.view;

/** A component could not find the shape it needs. */
public class ShapeNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;
}
