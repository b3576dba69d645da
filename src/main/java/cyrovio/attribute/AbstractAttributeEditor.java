package cyrovio.attribute;

import org.graffiti.util.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;

/**
 * Base editor showing a spinner beside a button in one panel cell. Subclasses must assign spinner
 * and btn before buildGUI runs.
 */
public abstract class AbstractAttributeEditor extends AbstractValueEditComponent implements ActionListener, ChangeListener {

	protected JSpinner spinner;

	protected JButton btn;

	protected final JPanel jp = new JPanel();

	protected double value;

	public AbstractAttributeEditor(
			Displayable disp) {
		super(disp);
		jp.setOpaque(false);
		jp.setLayout(TableLayout.getLayout(TableLayout.FILL, TableLayout.FILL));
		// the displayable is set through a proxy method
		displayable = null;
		setDisplayable(disp);
	}

	/**
	 * @see org.graffiti.plugin.editcomponent.AbstractValueEditComponent#getComponent()
	 */
	@Override
	public JComponent getComponent() {
		return jp;
	}

	/**
	 * Creates a spinner object holding an integer with minimum and step 1.
	 * @param value
	 * 				Integer value that is shown in spinner.
	 * @return 		Returns instance of JSpinner.
	 */
	protected JSpinner getSpinnerInteger(int value) {
		// A value below the minimum 1 makes the model constructor throw IllegalArgumentException.
		return new JSpinner(new SpinnerNumberModel(value, 1, Integer.MAX_VALUE, 1));
	}

	/**
	 * Builds the GUI with holding spinner and button.
	 */
	protected void buildGUI() {
		spinner.setMinimumSize(new Dimension(0, 20));
		spinner.setPreferredSize(new Dimension(50, 20));
		spinner.setMaximumSize(new Dimension(2000, 20));

		// Spinner and button share the single FILL cell of the panel.
		jp.add(TableLayout.getSplit(spinner, btn, TableLayout.FILL, TableLayout.FILL), "0,0");
	}

	/**
	 * Sets an empty field with a text.
	 * Needs to be overridden if the default spinner changes (attribute editor classes).
	 */
	@Override
	public void setShowEmpty(boolean b) {
		// The parent is only told when the state actually changes, but the edit field is rebuilt
		// on every call.
		if ((showEmpty != b))
			super.setShowEmpty(b);
		setEditFieldValue();
	}

	/**
	 * @param disp
	 *            the displayable to set
	 */
	public void setDisplayable(Displayable disp) {
		displayable = disp;
	}

	/*
	 * Toggles the spinner and the empty state when the button is pressed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The spinner's enabled state mirrors the empty state. Disabling it shows the field as
		// empty, which setValue then treats as removal.
		if (spinner.isEnabled()) {
			spinner.setEnabled(false);
			setShowEmpty(true);

		} else {
			spinner.setEnabled(true);
			setShowEmpty(false);
		}
	}
}
