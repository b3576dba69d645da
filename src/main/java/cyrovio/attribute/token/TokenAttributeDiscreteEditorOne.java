package cyrovio.attribute.token;

import org.graffiti.util.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;

import cyrovio.petrinetelements.TokenDiscrete;

/**
 * Attribute editor class that provides a graphical interface for a single discrete
 * token.
 * 
 * 
 */
public class TokenAttributeDiscreteEditorOne extends
		AbstractValueEditComponent implements ActionListener {

	/** container panel */
	private JComponent jp;
	
	/** value spinner */
	private JSpinner spinner;

	/** remove button */
	private JButton btn;

	/** associated token */
	private final TokenDiscrete token;

	/**
	 * Standard constructor
	 * 
	 * @param t
	 *            the assigned token
	 */
	public TokenAttributeDiscreteEditorOne(TokenDiscrete t) {
		this.token = t;

		jp = new JPanel();
		jp.setLayout(TableLayout.getLayout(TableLayout.FILL,
				TableLayout.FILL));

		spinner = getSpinnerIntegerToken(t.getValue());
		spinner.setMinimumSize(new Dimension(0, 20));
		spinner.setPreferredSize(new Dimension(100, 20));
		spinner.setMaximumSize(new Dimension(2000, 20));
		// The spinner is read-only. SpinnerNumberModel rejects a value outside min..max with
		// IllegalArgumentException, and min and max are both 1 here, so the token's value must be
		// 1.
		spinner.setEnabled(false);
		
		btn = new JButton("remove");
		btn.addActionListener(this);

		jp.add(TableLayout.getSplit(spinner, btn, TableLayout.FILL,
				TableLayout.FILL), "0,0");
	}

	/**
	 * Returns a spinner for discrete token.
	 * 
	 * @param value
	 *            the value
	 * @return spinner
	 */
	private JSpinner getSpinnerIntegerToken(int value) {
		// The value, minimum, maximum and step are all 1, so 1 is the only value the model admits.
		return new JSpinner(new SpinnerNumberModel(value, 1, 1, 1));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.graffiti.plugin.editcomponent.ValueEditComponent#getComponent()
	 */
	public JComponent getComponent() {
		return jp;
	}

	/**
	 * Switches the empty state and refreshes the editor.
	 */
	public void setShowEmpty(boolean showEmpty) {
		// The superclass is told only on a real change, but the field is refreshed either way.
		if (this.showEmpty != showEmpty)
			super.setShowEmpty(showEmpty);
		setEditFieldValue();
	}

	/**
	 * Shows the empty marker or rebuilds the spinner and remove button.
	 */
	public void setEditFieldValue() {
		// "~" marks this token for removal; the surrounding editor reads it through getShowEmpty.
		if (showEmpty)
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
					.setText("~");
		else {
			// The marked row is replaced, not stacked below, and shown at once.
			jp.removeAll();
			spinner = getSpinnerIntegerToken(token.getValue());
			spinner.setMinimumSize(new Dimension(0, 20));
			spinner.setPreferredSize(new Dimension(100, 20));
			spinner.setMaximumSize(new Dimension(2000, 20));
			spinner.setEnabled(false);
			
			btn = new JButton("remove");
			btn.addActionListener(this);

			jp.add(TableLayout.getSplit(spinner, btn, TableLayout.FILL,
					TableLayout.FILL), "0,0");
			jp.validate();
			jp.repaint();
		}
	}

	/**
	 * Does nothing; removal is applied by the surrounding editor.
	 */
	@Override
	public void setValue() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The remove button toggles the mark, so a second press unmarks the token.
		if (showEmpty)
			setShowEmpty(false);
		else
			setShowEmpty(true);
	}
}
