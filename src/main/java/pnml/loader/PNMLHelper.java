package pnml.loader;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import cyrovio.Parser;

public class PNMLHelper {
	/**
	 * Gets the text value of the first child element with the given tag
	 * @param tag tag of the child element
	 * @param element the base element to search
	 * @return the text value or an empty string ("")
	 */
	public static String getValue(String tag, Element element) {
		// Reads the first text node under the first "text" descendant of the first tag match, so
		// "name" resolves to name/text.
		return getValueByTag("text", getElement(tag, element)); 
	}

	/**
	 * Gets the first child element with the given tag
	 * @param tag tag of the child element
	 * @param element the base element to search
	 * @return the found element or null
	 */
	public static Element getElement(String tag, Element element) {
		if (element == null)
			return null;

		// getElementsByTagName searches all descendants, not only direct children, so the first
		// match in document order wins even when it is nested deeper.
		if (element.getElementsByTagName(tag).getLength() > 0) {
			// check if element is an Element. Only then getValueByTag works
			return (element.getElementsByTagName(tag).item(0) instanceof Element)
			? (Element)(element.getElementsByTagName(tag).item(0)) : null;
		}
		else 
			return null;
	}

	/**
	 * A helper function to find the value of elements based on tags
	 * 
	 * @param tag tag string to search
	 * @param element the base element to search
	 * @return the value as string or "" if no value was found
	 */
	public static String getValueByTag(String tag, Element element) {
		// check element
		if (element == null)
			return "";

		NodeList list = null;

		if (element.getElementsByTagName(tag).getLength() > 0) {
			list = element.getElementsByTagName(tag).item(0).getChildNodes();
		}

		// Only the first child node's value is returned; an element with no children gives "".
		if (list != null && list.getLength() > 0)
			return list.item(0).getNodeValue();
		else
			return "";
	}
	/**
	 * Gets the position elements x and y coordinates of the given element
	 * @param element the PNML element
	 * @return position (x, y) in a point or null
	 */
	public Point getPosition(Element element) {
		if (element == null)
			return null;

		Element e = getElement("position", element);

		// A parse result of -1 becomes 0. Fractions are cut by the int cast, e.g. x=12.7 becomes
		// 12.
		double x; x = Parser.parse2Double(e.getAttribute("x"));
		x = (x != -1) ? x : 0;
		double y; y = Parser.parse2Double(e.getAttribute("y"));
		y = (y != -1) ? y : 0;

		return new Point((int)x,(int)y);
	}

	/**
	 * Gets the dimension (height,width) of the given element
	 * @param element the PNML element
	 * @return height and width in a Dimension object
	 */
	public Dimension getDimension(Element element) {
		if (element == null)
			return null;

		Element e = getElement("dimension", element);

		double x; x = Parser.parse2Double(e.getAttribute("x"));
		// A parse result of -1 becomes 25 on that axis, e.g. x=40 with y giving -1 yields 40x25.
		x = (x != -1) ? x : 25;
		double y; y = Parser.parse2Double(e.getAttribute("y"));
		y = (y != -1) ? y : 25;

		return new Dimension((int)x,(int)y);
	}

	/**
	 * Gets the token type of the given element (place or arc)
	 * @param element as Element
	 * @return token-type as string or an empty string ("")
	 */
	public String getTokenType(Element element) {
		// The lookup is limited to the first toolspecific descendant. If there is none, getValue
		// receives null and returns "".
		Element toolspecific = getToolspecific(element);
		return getValue("tokenType", toolspecific);
	}

	/**
	 * Gets the token capacity of the given element (place or arc)
	 * @param element as Element
	 * @return token-capacity as string or an empty string ("")
	 */
	public String getCapacityContinous(Element element) {
		Element toolspecific = getToolspecific(element);
		return getValue("capacityContinuous", toolspecific);
	}
	/**
	 * Get the initial marking
	 * @param element as Element
	 * @return marking as string
	 */
	public String getMarkingContinous(Element element) {
		Element toolspecific = getToolspecific(element);
		return getValue("initialMarkingContinuous", toolspecific);

	}

	/**
	 * Get inscription
	 * @param element as Element
	 * @return inscription as String
	 */
	public String getInscriptionContinuous(Element element) {
		Element toolspecific = getToolspecific(element);
		return getValue("inscriptionContinuous", toolspecific);
	}

	/**
	 * Get toolspecific node
	 * @param element as Element
	 * @return Node toolspecific
	 */
	public Element getToolspecific(Element element) {
		return getElement("toolspecific", element);
	}
}
