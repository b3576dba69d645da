package cyrovio.gui.button;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/** A JSpinner for decimal numbers, shown with a DecimalFormat pattern. */
public class JSpinnerDouble extends JSpinner {

	private static final long serialVersionUID = 1L;

	private String pattern;

	/** Creates the spinner; an empty pattern keeps the default number editor. */
	public JSpinnerDouble(SpinnerModel model, String pattern) {
		this.pattern = pattern;
		// set after the pattern, so that the editor (recreated on every setModel) uses it
		setModel(model);
	}

	@Override
	protected JComponent createEditor(SpinnerModel model) {
		// The JSpinner superclass constructor also calls this before pattern is assigned, so
		// pattern can be null here. Non-number models always get the default editor.
		if (pattern != null && !pattern.isEmpty() && model instanceof SpinnerNumberModel)
			return new JSpinner.NumberEditor(this, pattern);
		return super.createEditor(model);
	}

	/** Returns the current value formatted with the pattern, with '.' as decimal separator. */
	public Object getValue(String pattern) {
		// Locale.ROOT fixes the decimal separator to '.' whatever the default locale; pattern
		// "0.00" turns 1.5 into "1.50". This pattern is independent of the one the editor shows.
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(getValue());
	}
}
