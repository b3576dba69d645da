/*
 * Builds a graph from a transformed PNML document. It chooses a parser from the first tokenType
 * text found under the root's child elements, then lets that parser walk those children. A null
 * document gives an empty graph, and any exception while building is rethrown wrapped in a
 * RuntimeException.
 */
package pnml.loader;

import org.graffiti.graph.AdjListGraph;
import org.graffiti.graph.Graph;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import cyrovio.petrinetelements.misc.PetriNetType;

public class PetriNetBuilder {

	public Graph build(Document pnmlDoc) {

		if(pnmlDoc == null) 
			return new AdjListGraph();

		try {
			NodeList nodeList = pnmlDoc.getDocumentElement().getChildNodes();

			AbstractPetriNetParser parser = null;
			
			switch(getPetriNetType(nodeList)) {
			
			case DISCRETE:
				parser = new PetriNetParserDiscrete();
				break;
				
			case CONTINUOUS:
				parser = new PetriNetParserContinuous();
				break;
				
				// Types other than DISCRETE and CONTINUOUS fall back to the discrete parser, and
				// so does EMPTY when no tokenType is found.
				default:
					parser = new PetriNetParserDiscrete();
					break;
			}

			return parser.createGraph(nodeList);
			
			
				
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
	}
	
	private PetriNetType getPetriNetType(NodeList nodeList) {
		if(nodeList == null)
			return PetriNetType.EMPTY;

		for(int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			// Node is NOT a element
			if(!(node instanceof Element))
				continue;

			Element element = (Element)node;
			
			// does not contains a tokenType
			if(element.getElementsByTagName("tokenType").getLength() <= 0)
				continue;
			
			Node v = element.getElementsByTagName("tokenType").item(0);
			
			if(v instanceof Element) {
				return PetriNetType.fromName(getValue("text", (Element)v));
			}
		}
		
		return PetriNetType.EMPTY;
	}
	
	/**
	 * Unlike PNMLHelper.getValue, this returns null rather than an empty string when the tag is
	 * absent or has no child nodes.
	 */
	private String getValue(String tag, Element element) {
		NodeList list = null;

		if (element.getElementsByTagName(tag).getLength() > 0) {
			list = element.getElementsByTagName(tag).item(0).getChildNodes();
		}

		if (list != null && list.getLength() > 0)
			return list.item(0).getNodeValue();
		else
			return null;
	}

}
