/*
 * Plugs PNML export into the graph editor's output serializers under the .pnml extension. write
 * renumbers the graph's nodes, converts the graph into a PetriNet and lets PNMLBuilder produce the
 * file.
 */
package pnml.writer;

import java.io.IOException;
import java.io.OutputStream;

import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.plugin.io.OutputSerializer;

import cyrovio.petrinetelements.PetriNet;

public class XML_PNML_Writer
		implements OutputSerializer
{

	public void write(OutputStream stream, Graph g)
			throws IOException
	{
		// Node IDs on the caller's graph are overwritten with 1, 2, 3 and so on, in iteration
		// order, before conversion. The p and t ids in the output come from these numbers.
		long i = 1;
		for (Node node : g.getNodes()) {
			node.setID(i++);
		}
		PetriNet pn = new PetriNet();
		pn.createPetriNet(g, false);
		PNMLBuilder builder = new PNMLBuilder(pn);
		builder.createPNML(stream);
	}

	public String[] getExtensions()
	{
		return new String[] { ".pnml" };
	}

	public String[] getFileTypeDescriptions()
	{
		return new String[] { "Petri-Net ML" };
	}
}
