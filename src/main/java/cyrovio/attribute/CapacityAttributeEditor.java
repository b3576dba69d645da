/*
 * Edits a place capacity through a decimal spinner and a remove button: setEditFieldValue rebuilds
 * the panel from the attribute, spinner changes fill value, and setValue either removes the
 * capacity or stores value.
 */
package cyrovio.attribute;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.graffiti.graph.GraphElement;
import org.graffiti.plugin.Displayable;

import cyrovio.petrinetelements.Capacity;
import cyrovio.petrinetelements.misc.PetriNetType;

public class CapacityAttributeEditor extends AbstractAttributeContinuousEditor {

	public CapacityAttributeEditor(Displayable disp) {
		super(disp);
		spinner = getSpinnerDoubleToken(1.0);
	}
	
	/**
	 * Shows a value in the text field.
	 */
	@Override
	public void setEditFieldValue() {
		// Clears the panel so each rebuild adds a single spinner and button row.
		jp.removeAll();
		if (showEmpty) {
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText("~");
		} else {
			CapacityAttribute ca = (CapacityAttribute) getDisplayable();
			if (ca.getCapacity() != null) {
				double value = Double.parseDouble(ca.getCapacity().getValue().toString()) ; 
				if (value == 0)
					return;
				// A capacity below 0.01, such as a negative one, makes the spinner model throw.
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
		// The empty state removes the capacity and its entries and a zero value writes nothing; a
		// discrete net stores 3.9 as 3.
		if (showEmpty) {
			((CapacityAttribute) getDisplayable()).removeCapacity();
		} else if (value != 0) {
			// In a discrete net the value is stored as an int, as the Petri-Net attributes panel does.
			((CapacityAttribute) getDisplayable()).addCapacity(PetriNetType.getType(((GraphElement) ((CapacityAttribute) getDisplayable()).getAttributable()).getGraph())
					.equals(PetriNetType.DISCRETE) ? new Capacity((int) value) : new Capacity(value));
		}
	}
}
