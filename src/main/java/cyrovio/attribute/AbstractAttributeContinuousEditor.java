/*
 * Gives attribute editors a decimal spinner and copies each spinner change into the inherited
 * value field, which subclasses write back to the attribute in setValue.
 */
package cyrovio.attribute;

import java.awt.event.ActionListener;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import org.graffiti.plugin.Displayable;

import cyrovio.gui.button.JSpinnerDouble;

public abstract class AbstractAttributeContinuousEditor extends AbstractAttributeEditor implements ActionListener {

	public AbstractAttributeContinuousEditor(Displayable disp) {
		super(disp);
	}
	
	protected JSpinnerDouble getSpinnerDoubleToken(double value) {
		// The model's minimum is 0.01 with step 0.1, so a starting value below 0.01 makes its
		// constructor throw IllegalArgumentException.
		return new JSpinnerDouble(new SpinnerNumberModel(value, 0.01, Double.MAX_VALUE, 0.1), "#.######");
	}

	/**
	 * Called after the spinner was changed.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		String v = ((JSpinnerDouble) e.getSource()).getValue("#.######").toString();
		if( v != null ) {
			value = Double.valueOf(v);
		}
	}
}
