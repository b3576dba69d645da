/*
 * Edits an arc weight through a decimal spinner and a remove button: setEditFieldValue rebuilds
 * the panel from the attribute, spinner changes fill value, and setValue either removes the weight
 * or stores value.
 */
package cyrovio.attribute;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.graffiti.graph.GraphElement;
import org.graffiti.plugin.Displayable;

import cyrovio.petrinetelements.ArcWeight;
import cyrovio.petrinetelements.misc.PetriNetType;

public class ArcWeightAttributeEditor extends AbstractAttributeContinuousEditor {

	public ArcWeightAttributeEditor(Displayable disp) {
		super(disp);
		// Gives the empty-state branch a spinner before any attribute value has been shown.
		spinner = getSpinnerDoubleToken(1.0);
	}

	/**
	 * Shows a value in the text field.
	 */
	@Override
	public void setEditFieldValue() {
		jp.removeAll();
		if (showEmpty) {
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText("~");
		} else {
			ArcWeightAttribute aa = (ArcWeightAttribute) getDisplayable();
			if (aa.getArcWeight() != null) {
				double value = Double.parseDouble(aa.getArcWeight().getValue().toString());
				// A zero weight returns before buildGUI, leaving the panel cleared.
				if (value == 0)
					return;
				spinner = getSpinnerDoubleToken(value);

				spinner.addChangeListener(this);

				btn = new JButton("remove");
				btn.addActionListener(this);
			}
		}

		buildGUI();
	}

	/**
	 * Sets the Attribute value.
	 */
	public void setValue() {
		// The empty state removes the weight and a value of 0 writes nothing; in a discrete net
		// 2.7 is stored as 2.
		if (showEmpty) {
			((ArcWeightAttribute) getDisplayable()).removeArcWeight();
		} else if (value != 0) {
			// In a discrete net the value is stored as an int, as the Petri-Net attributes panel does.
			((ArcWeightAttribute) getDisplayable()).addArcWeight(PetriNetType.getType(((GraphElement) ((ArcWeightAttribute) getDisplayable()).getAttributable()).getGraph())
					.equals(PetriNetType.DISCRETE) ? new ArcWeight((int) value) : new ArcWeight(value));
		}
	}
}
