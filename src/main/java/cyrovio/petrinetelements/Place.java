/*
 * Wraps one or more graph nodes (the inherited nodes list) as a Petri net place. Discrete tokens,
 * continuous tokens and capacity are stored as attributes under the "petrinet" path. Reads look
 * only at the first node. Each write updates the first node's attribute and then repeats on every
 * further node by wrapping that node in a fresh Place. Token and capacity attributes are created
 * lazily along with display defaults. The arc lists live only in memory and are not saved to node
 * attributes.
 */
package cyrovio.petrinetelements;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.AttributeHelper;
import org.ErrorMsg;
import org.color.ColorUtil;
import org.graffiti.graph.Node;

import cyrovio.attribute.CapacityAttribute;
import cyrovio.attribute.token.TokenAttributeContinuous;
import cyrovio.attribute.token.TokenAttributeDiscrete;

public class Place extends NodePN {

	/**
	 * Holds InArc objects; addOutArc, getOutArcs and setInArcs all work on this list.
	 */
	private List<InArc> outArcs = new ArrayList<InArc>();
	/**
	 * Holds OutArc objects; addInArc, getInArcs and setOutArcs all work on this list.
	 */
	private List<OutArc> inArcs = new ArrayList<OutArc>();

	public Place(Node node) {
		super(node);
		// A node of the wrong shape only raises an error message; the Place is still built and
		// usable.
		if (!isPlace(node))
			ErrorMsg.addErrorMessage("Node is no place");
	}

	public void addNode(Node node) {
		super.addNode(node);
	}

	public boolean removeNode(Node node) {
		// A throwaway Place on the removed node strips its tokens and capacity first, so the node
		// carries no place data once the superclass detaches it.
		Place temp = new Place(node);
		temp.removeAllToken();
		temp.removeCapacity();
		return super.removeNode(node);
	}

	private TokenAttributeDiscrete getTokenAttributeDiscrete() {
		// Reads only the first wrapped node and returns null rather than creating the attribute,
		// so each caller decides whether to create it.
		if (!AttributeHelper.hasAttribute(nodes.get(0), "petrinet","discrete_Token")) {
			return null;
		}
		return (TokenAttributeDiscrete) AttributeHelper.getAttribute(nodes.get(0),"petrinet.discrete_Token");
	}

	private TokenAttributeDiscrete createTokenAttributeDiscrete() {
		TokenAttributeDiscrete a = null;
		int i = 0;
		// Every node gets the discrete-token display defaults (size 18, red, position "c"), but
		// only the first node's token attribute is fetched or set up and returned, matching the
		// getters that read nodes.get(0).
		for (Node node : nodes) {
			AttributeHelper.getAttributeValue(node, "petrinet", "tokenintsize",18, 18, true);
			AttributeHelper.getAttributeValue(node, "petrinet","tokenintcolor",ColorUtil.getHexFromColor(Color.RED), "", true);
			AttributeHelper.getAttributeValue(node, "petrinet", "tokenintposition", "c","", true);
			
			if (i == 0) {
				a = (TokenAttributeDiscrete) AttributeHelper.getAttributeValue(node, "petrinet","discrete_Token", new TokenAttributeDiscrete("discrete_Token"),new TokenAttributeDiscrete("discrete_Token"), true);
			}
			i++;
		}
		return a;
	}

	private TokenAttributeContinuous getTokenAttributeContinuous() {
		if (!AttributeHelper.hasAttribute(nodes.get(0), "petrinet","continuous_Token")) {
			return null;
		}
		return (TokenAttributeContinuous) AttributeHelper.getAttribute(nodes.get(0),"petrinet.continuous_Token");
	}

	private TokenAttributeContinuous createTokenAttributeContinuous() {
		TokenAttributeContinuous a = null;
		int i = 0;
		// Same scheme as the discrete version, using the tokendouble display keys.
		for (Node node : nodes) {
			AttributeHelper.getAttributeValue(node, "petrinet", "tokendoublesize",18, 18, true);
			AttributeHelper.getAttributeValue(node, "petrinet","tokendoublecolor",ColorUtil.getHexFromColor(Color.RED), "", true);
			AttributeHelper.getAttributeValue(node, "petrinet", "tokendoubleposition", "c","", true);
			
			if (i == 0) {
				a = (TokenAttributeContinuous) AttributeHelper.getAttributeValue(node, "petrinet","continuous_Token", new TokenAttributeContinuous("continuous_Token"),new TokenAttributeContinuous("continuous_Token"), true);
			}
			i++;
		}
		return a;
	}

	public void addToken(AbstractToken token) {
		// The token goes to the attribute that matches its class, and a token of neither subclass
		// is ignored. After the first node is updated, each further node is wrapped in its own
		// Place and receives the same token object.
		if(token instanceof TokenDiscrete) {
			TokenAttributeDiscrete ta = getTokenAttributeDiscrete();
			if (ta == null)
				ta = createTokenAttributeDiscrete();
			ta.addToken(token);
			if (nodes.size() > 1) {
				for (int i = 1; i < nodes.size(); i++) {
					Place temp = new Place(nodes.get(i));
					temp.addToken(token);
				}
			}
		}
		if(token instanceof TokenContinuous) {
			TokenAttributeContinuous ta = getTokenAttributeContinuous();
			if (ta == null)
				ta = createTokenAttributeContinuous();
			ta.addToken(token);
			if (nodes.size() > 1) {
				for (int i = 1; i < nodes.size(); i++) {
					Place temp = new Place(nodes.get(i));
					temp.addToken(token);
				}
			}
		}
	}

	public void removeToken(AbstractToken token) {
		if(token instanceof TokenDiscrete) {
			TokenAttributeDiscrete ta = getTokenAttributeDiscrete();
			// A missing attribute is created first, so the removal always has a target.
			if (ta == null)
				ta = createTokenAttributeDiscrete();
			ta.removeToken(token);
			if (nodes.size() > 1) {
				for (int i = 1; i < nodes.size(); i++) {
					Place temp = new Place(nodes.get(i));
					temp.removeToken(token);
				}
			}
		}
		if(token instanceof TokenContinuous) {
			TokenAttributeContinuous ta = getTokenAttributeContinuous();
			if (ta == null)
				ta = createTokenAttributeContinuous();
			ta.removeToken(token);
			if (nodes.size() > 1) {
				for (int i = 1; i < nodes.size(); i++) {
					Place temp = new Place(nodes.get(i));
					temp.removeToken(token);
				}
			}
		}
	}

	public void removeAllToken() {
		TokenAttributeDiscrete tai = getTokenAttributeDiscrete();
		if (tai == null)
			tai = createTokenAttributeDiscrete();
		tai.removeAllTokens();
		
		// After being emptied, the discrete attribute is deleted from every node, while the
		// continuous attribute below is only emptied and stays on the nodes.
		for (Node node : nodes) {
			AttributeHelper.deleteAttribute(node, "petrinet", "discrete_Token");
		}
		
		TokenAttributeContinuous tad = getTokenAttributeContinuous();
		if (tad == null)
			tad = createTokenAttributeContinuous();
		tad.removeAllTokens();
		
		// Further nodes repeat the whole clear through their own Place wrappers.
		if (nodes.size() > 1) {
			for (int i = 1; i < nodes.size(); i++) {
				Place temp = new Place(nodes.get(i));
				temp.removeAllToken();
			}
		}
	}

	public List<AbstractToken> getTokens() {
		// Read-only: missing attributes are skipped rather than created, so a fresh place yields
		// an empty list, never null. Discrete tokens come before continuous ones.
		List<AbstractToken> allToken = new ArrayList<AbstractToken>();
		
		TokenAttributeDiscrete tai = getTokenAttributeDiscrete();
		if (tai != null && tai.getTokens() != null && tai.getTokens().size() > 0) {
			allToken.addAll(tai.getTokens());
		}
		TokenAttributeContinuous tad = getTokenAttributeContinuous();
		if (tad != null && tad.getTokens() != null && tad.getTokens().size() > 0) {
			allToken.addAll(tad.getTokens());
		}
		
		return allToken;
	}
	
	public List<AbstractToken> getTokensDiscrete(){
		List<AbstractToken> tokenDisc = new ArrayList<AbstractToken>();
		
		TokenAttributeDiscrete tai = getTokenAttributeDiscrete();
		if (tai != null && tai.getTokens() != null && tai.getTokens().size() > 0) {
			// Only TokenDiscrete entries of the discrete attribute are kept.
			for(AbstractToken token : tai.getTokens()) {
				if(token instanceof TokenDiscrete)
					tokenDisc.add(token);
			}
		}
		return tokenDisc;
	}
	
	public List<TokenContinuous> getTokensContinuous(){
		List<TokenContinuous> tokenConti = new ArrayList<TokenContinuous>();
		
		TokenAttributeContinuous tad = getTokenAttributeContinuous();
		if (tad != null && tad.getTokens() != null && tad.getTokens().size() > 0) {
			// Only TokenContinuous entries are kept, cast so callers get typed values.
			for(AbstractToken token : tad.getTokens()) {
				if(token instanceof TokenContinuous)
					tokenConti.add((TokenContinuous)token);
			}
		}
		return tokenConti;
	}

	public static boolean isPlace(Node nd) {
		// The stored shape name is lowercased before the NodeShape check.
		return cyrovio.petrinetelements.NodeShape.isPlace(AttributeHelper.getShape(nd).toLowerCase());
	}
	
	public void addOutArc(InArc arc) {
		outArcs.add(arc);
	}
	
	/**
	 * Replaces the list that getOutArcs returns. The caller's list is stored as given, so later
	 * changes to it show through.
	 */
	public void setInArcs(List<InArc> inArcs) {
		this.outArcs = inArcs;
	}
	
	public List<InArc> getOutArcs(){
		return outArcs;
	}
	
	public void addInArc(OutArc arc) {
		inArcs.add(arc);
	}
	
	public void setOutArcs(List<OutArc> outArcs) {
		// Replaces the list that getInArcs returns, storing the caller's list as given.
		this.inArcs = outArcs;
	}
	
	public List<OutArc> getInArcs(){
		return inArcs;
	}
	
	public List<AbstractArc> getArcs(){
		// Builds a new list on each call, outArcs first and then inArcs, so editing the result
		// leaves the place's own lists untouched.
		List<AbstractArc> arcs = new ArrayList<AbstractArc>();
		arcs.addAll(outArcs);
		arcs.addAll(inArcs);
		return arcs;
	}
	
	private CapacityAttribute getCapacityAttribute() {
		if (!AttributeHelper.hasAttribute(nodes.get(0), "petrinet","place_capacity")) {
			return null;
		}
		return (CapacityAttribute) AttributeHelper.getAttribute(nodes.get(0),"petrinet.place_capacity");
	}

	private CapacityAttribute createCapacityAttribute() {
		CapacityAttribute a = null;
		int i = 0;
		// Works like the token versions: display defaults (size 18, green, position "btr") go on
		// each node, and the attribute comes from the first node only.
		for (Node node : nodes) {
			AttributeHelper.getAttributeValue(node, "petrinet", "capacitysize",18, 18, true);
			AttributeHelper.getAttributeValue(node, "petrinet","capacitycolor",ColorUtil.getHexFromColor(Color.GREEN), "", true);
			AttributeHelper.getAttributeValue(node, "petrinet", "capacityposition", "btr","", true);
			
			if (i == 0) {
				a = (CapacityAttribute) AttributeHelper.getAttributeValue(node, "petrinet","place_capacity", new CapacityAttribute("place_capacity"),new CapacityAttribute("place_capacity"), true);
			}
			i++;
		}
		return a;
	}

	public void addCapacity(Capacity capacity) {
		CapacityAttribute ca = getCapacityAttribute();
		if (ca == null)
			ca = createCapacityAttribute();
		ca.addCapacity(capacity);
		// As with tokens, each further node gets the same Capacity object through its own Place.
		if (nodes.size() > 1) {
			for (int i = 1; i < nodes.size(); i++) {
				Place temp = new Place(nodes.get(i));
				temp.addCapacity(capacity);
			}
		}
	}

	public void removeCapacity() {
		CapacityAttribute ca = getCapacityAttribute();
		if (ca == null)
			ca = createCapacityAttribute();
		ca.removeCapacity();
		if (nodes.size() > 1) {
			for (int i = 1; i < nodes.size(); i++) {
				Place temp = new Place(nodes.get(i));
				temp.removeCapacity();
			}
		}
	}

	public Capacity getCapacity() {
		CapacityAttribute ca = getCapacityAttribute();
		// With no capacity attribute the place reports Integer.MAX_VALUE, effectively unlimited.
		// The attribute is not created here.
		if (ca == null)
			return new Capacity(Integer.MAX_VALUE);
		return ca.getCapacity();
	}

	public void clearTokens() {
		// Unlike removeAllToken, this keeps both attributes on the nodes. An existing attribute is
		// reset with setDefaultValue, and a missing one is created.
		TokenAttributeDiscrete tad = getTokenAttributeDiscrete();
		if (tad == null)
			tad = createTokenAttributeDiscrete();
		else {
			tad.setDefaultValue();
		}
		TokenAttributeContinuous tac = getTokenAttributeContinuous();
		if (tac == null)
			tac = createTokenAttributeContinuous();
		else {
			tac.setDefaultValue();
		}
		if (nodes.size() > 1) {
			for (int i = 1; i < nodes.size(); i++) {
				Place temp = new Place(nodes.get(i));
				temp.clearTokens();
			}
		}
	}
}
