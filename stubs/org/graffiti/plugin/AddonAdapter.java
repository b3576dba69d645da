// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.graffiti.attributes.Attribute;
import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;
import org.graffiti.plugin.inspector.InspectorTab;
import org.graffiti.plugin.io.InputSerializer;
import org.graffiti.plugin.io.OutputSerializer;

/** Base class of an add-on: initializeAddon() fills the lists and maps, MainFrame.addAddon reads them. */
public abstract class AddonAdapter {
	/** Input serializers. */
	protected final List<InputSerializer> inputSerializers = new ArrayList<>();
	/** Output serializers. */
	protected final List<OutputSerializer> outputSerializers = new ArrayList<>();
	/** Algorithms for the menus. */
	protected final List<AbstractEditorAlgorithm> algorithms = new ArrayList<>();
	/** Attribute name (e.g. "discrete_Token") to class. */
	protected final Map<String, Class<? extends Attribute>> attributes = new LinkedHashMap<>();
	/** Attribute class to the component drawing it in the view. */
	protected final Map<Class<? extends Attribute>, Class<? extends AbstractAttributeComponent>> attributeComponents = new LinkedHashMap<>();
	/** Attribute class to its editor in the attribute panel. */
	protected final Map<Class<? extends Displayable>, Class<? extends AbstractValueEditComponent>> valueEditComponents = new LinkedHashMap<>();
	/** Side-panel tabs. */
	protected final List<InspectorTab> tabs = new ArrayList<>();

	/** Called once by the host; fills the lists and maps above. */
	public abstract void initializeAddon();

	/** Input serializers. */
	public List<InputSerializer> getInputSerializers() {
		return inputSerializers;
	}

	/** Output serializers. */
	public List<OutputSerializer> getOutputSerializers() {
		return outputSerializers;
	}

	/** Algorithms. */
	public List<AbstractEditorAlgorithm> getAlgorithms() {
		return algorithms;
	}

	/** Attribute types by name. */
	public Map<String, Class<? extends Attribute>> getAttributes() {
		return attributes;
	}

	/** Attribute components by attribute class. */
	public Map<Class<? extends Attribute>, Class<? extends AbstractAttributeComponent>> getAttributeComponents() {
		return attributeComponents;
	}

	/** Editors by attribute class. */
	public Map<Class<? extends Displayable>, Class<? extends AbstractValueEditComponent>> getValueEditComponents() {
		return valueEditComponents;
	}

	/** Side-panel tabs. */
	public List<InspectorTab> getTabs() {
		return tabs;
	}
}
