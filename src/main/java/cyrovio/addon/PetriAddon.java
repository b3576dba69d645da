/*
 * Registers the Petri net add-on's parts with the host by filling the lists and maps that
 * initializeAddon inherits from AddonAdapter. The attribute maps are linked: the first maps a
 * stored name to an attribute class, and the next two map that class to the component that draws
 * it and to the editor that changes its value. The side-panel tab is created last, and building it
 * already subscribes it to the editor's sessions.
 */
package cyrovio.addon;

import org.graffiti.plugin.AddonAdapter;

import pnml.loader.XML_PNML_Loader;
import pnml.writer.XML_PNML_Writer;
import cyrovio.attribute.ArcWeightAttribute;
import cyrovio.attribute.ArcWeightAttributeComponent;
import cyrovio.attribute.ArcWeightAttributeEditor;
import cyrovio.attribute.CapacityAttribute;
import cyrovio.attribute.CapacityAttributeComponent;
import cyrovio.attribute.CapacityAttributeEditor;
import cyrovio.attribute.DrawAttributeComponent;
import cyrovio.attribute.DrawingEdgeAttribute;
import cyrovio.attribute.DrawingNodeAttribute;
import cyrovio.attribute.HideArcWeightAttribute;
import cyrovio.attribute.HideCapacityAttribute;
import cyrovio.attribute.HideLabelAttribute;
import cyrovio.attribute.HideTokenAttribute;
import cyrovio.attribute.IdentityAttribute;
import cyrovio.attribute.IgnoreNodeAttribute;
import cyrovio.attribute.ReachabilityAttribute;
import cyrovio.attribute.cpn.expression.AddExpressionsToArc;
import cyrovio.attribute.cpn.expression.ExpressionArcAttributeEditor;
import cyrovio.attribute.cpn.expression.ExpressionAttribute;
import cyrovio.attribute.cpn.expression.ExpressionAttributeComponent;
import cyrovio.attribute.cpn.guard.AddGuardsToArc;
import cyrovio.attribute.cpn.guard.AddGuardsToTransition;
import cyrovio.attribute.cpn.guard.GuardArcAttribute;
import cyrovio.attribute.cpn.guard.GuardArcAttributeEditor;
import cyrovio.attribute.cpn.guard.GuardAttribute;
import cyrovio.attribute.cpn.guard.GuardAttributeEditor;
import cyrovio.attribute.token.TokenAttributeContinuous;
import cyrovio.attribute.token.TokenAttributeContinuousComponent;
import cyrovio.attribute.token.TokenAttributeContinuousEditor;
import cyrovio.attribute.token.TokenAttributeDiscrete;
import cyrovio.attribute.token.TokenAttributeDiscreteComponent;
import cyrovio.attribute.token.TokenAttributeDiscreteEditorAll;

/**
 * The add-on entry the host calls: registers the PNML loader and writer, the coloured-net
 * algorithms, the attribute types with their drawing components and editors, and the side-panel tab.
 */
public class PetriAddon extends AddonAdapter {

	/** Fills the add-on's lists and maps. */
	@Override
	public void initializeAddon() {
		inputSerializers.add(new XML_PNML_Loader());
		outputSerializers.add(new XML_PNML_Writer());

		algorithms.add(new AddGuardsToTransition());
		algorithms.add(new AddGuardsToArc());
		algorithms.add(new AddExpressionsToArc());

		// Each key is the class's static name, which is the name NodePN.getAttribute looks up
		// under the "petrinet" folder; for example, ReachabilityAttribute's entry is found at
		// "petrinet.Reachability".
		attributes.put(TokenAttributeDiscrete.name, TokenAttributeDiscrete.class);
		attributes.put(TokenAttributeContinuous.name, TokenAttributeContinuous.class);
		attributes.put(CapacityAttribute.name, CapacityAttribute.class);
		attributes.put(ArcWeightAttribute.name, ArcWeightAttribute.class);
		attributes.put(HideTokenAttribute.name, HideTokenAttribute.class);
		attributes.put(HideCapacityAttribute.name, HideCapacityAttribute.class);
		attributes.put(HideArcWeightAttribute.name, HideArcWeightAttribute.class);
		attributes.put(HideLabelAttribute.name, HideLabelAttribute.class);
		attributes.put(IdentityAttribute.name, IdentityAttribute.class);
		attributes.put(IgnoreNodeAttribute.name, IgnoreNodeAttribute.class);
		attributes.put(DrawingNodeAttribute.name, DrawingNodeAttribute.class);
		attributes.put(DrawingEdgeAttribute.name, DrawingEdgeAttribute.class);
		attributes.put(GuardAttribute.name, GuardAttribute.class);
		attributes.put(GuardArcAttribute.name, GuardArcAttribute.class);
		attributes.put(ExpressionAttribute.name, ExpressionAttribute.class);
		attributes.put(ReachabilityAttribute.name, ReachabilityAttribute.class);

		// Only eight of the sixteen attribute classes above get a drawing component. The four hide
		// flags, identity, both guard attributes and reachability get none here.
		attributeComponents.put(TokenAttributeDiscrete.class, TokenAttributeDiscreteComponent.class);
		attributeComponents.put(TokenAttributeContinuous.class, TokenAttributeContinuousComponent.class);
		attributeComponents.put(CapacityAttribute.class, CapacityAttributeComponent.class);
		attributeComponents.put(ArcWeightAttribute.class, ArcWeightAttributeComponent.class);
		// The node drawing, edge drawing and ignore attributes all share DrawAttributeComponent.
		attributeComponents.put(DrawingNodeAttribute.class, DrawAttributeComponent.class);
		attributeComponents.put(DrawingEdgeAttribute.class, DrawAttributeComponent.class);
		attributeComponents.put(IgnoreNodeAttribute.class, DrawAttributeComponent.class);
		attributeComponents.put(ExpressionAttribute.class, ExpressionAttributeComponent.class);

		// Seven classes get an editor. Guard and GuardArc get one without a drawing component,
		// while identity, ignore, drawing, reachability and the hide flags get no editor here.
		valueEditComponents.put(TokenAttributeDiscrete.class, TokenAttributeDiscreteEditorAll.class);
		valueEditComponents.put(TokenAttributeContinuous.class, TokenAttributeContinuousEditor.class);
		valueEditComponents.put(CapacityAttribute.class, CapacityAttributeEditor.class);
		valueEditComponents.put(ArcWeightAttribute.class, ArcWeightAttributeEditor.class);
		valueEditComponents.put(GuardAttribute.class, GuardAttributeEditor.class);
		// GuardArcAttribute is the attribute InArc.addGuard writes onto each edge of an arc.
		valueEditComponents.put(GuardArcAttribute.class, GuardArcAttributeEditor.class);
		// ExpressionAttribute is stored on arc edges by AbstractArc.addExpression, which is why
		// its editor is the arc expression editor.
		valueEditComponents.put(ExpressionAttribute.class, ExpressionArcAttributeEditor.class);

		// The tab's constructor calls MainFrame.getInstance(), registers itself as a session
		// listener and reads the active session. The editor instance must therefore be available
		// when this runs, as it is in StartVantedWithAddon, which fetches it before addAddon.
		tabs.add(new PetriAddonTab());
	}
}
