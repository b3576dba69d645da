// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.editor;

import java.net.URL;

/** Resource lookup. */
public class GravistoService {
	/** The resource name.ext in the package of location (class loader), or null. */
	public static URL getResource(Class<?> location, String name, String ext) {
		return location.getResource(name + "." + ext);
	}
}
