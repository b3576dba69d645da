/*
 * Chooses a serializer by the net type read from the graph and hands it the wrapped PetriNet.
 * Continuous nets get PNMLParserContinuous, while discrete nets and any other type get
 * PNMLParserDiscrete.
 */
package pnml.writer;

import java.io.IOException;
import java.io.OutputStream;

import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.misc.PetriNetType;

public class PNMLBuilder
{
	private final PetriNet pn;

	public PNMLBuilder(PetriNet pn)
	{
		this.pn = pn;
	}

	public void createPNML(OutputStream output)
			throws IOException
	{
		AbstractPNMLParser parser = null;
		switch (PetriNetType.getType(this.pn.getGraph())) {
		case DISCRETE:
			parser = new PNMLParserDiscrete();
			break;
		case CONTINUOUS:
			parser = new PNMLParserContinuous();
			break;
		default:
			parser = new PNMLParserDiscrete();
			break;
		}
		parser.createPNML(this.pn, output);
	}
}
