// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.io;

import java.io.IOException;
import java.io.InputStream;

import org.graffiti.graph.AdjListGraph;
import org.graffiti.graph.Graph;

/** Base of input serializers. */
public abstract class AbstractInputSerializer implements InputSerializer {
	/** Reads into a new AdjListGraph. */
	public Graph read(InputStream in) throws IOException {
		Graph g = new AdjListGraph();
		read(in, g);
		return g;
	}

	/** Default: true. */
	public boolean validFor(InputStream in) {
		return true;
	}
}
