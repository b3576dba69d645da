package cyrovio.attribute.token;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.graffiti.plugin.Displayable;

import cyrovio.attribute.AbstractAttributeContinuousEditor;
import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.TokenContinuous;

/**
 * Attribute editor class that provides a graphical interface for a single
 * continuous token.
 * 
 * 
 */
public class TokenAttributeContinuousEditor extends
		AbstractAttributeContinuousEditor {

	/** token to edit */
	TokenAttributeContinuous attr;

	/**
	 * Standard constructor
	 * 
	 * @param disp
	 */
	public TokenAttributeContinuousEditor(Displayable disp) {
		super(disp);
		// Placeholder spinner holding 1, used until setEditFieldValue builds one from a token.
		spinner = getSpinnerDoubleToken(1d);
	}

	/**
	 * Builds the spinner and remove button from the current tokens.
	 */
	public void setEditFieldValue() {
		jp.removeAll();

		// "~" marks the empty state, which setValue turns into removal of all tokens.
		if (showEmpty)
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
					.setText("~");
		else {
			TokenAttributeContinuous ta = (TokenAttributeContinuous) getDisplayable();

			if (ta.getTokens().size() > 0) {
				attr = ta;

				// Each pass replaces spinner and btn, so only the last token's pair remains for
				// buildGUI.
				for (AbstractToken t : ta.getTokens()) {
					double value = ((TokenContinuous) t).getValue();

					// A token valued 0 returns before buildGUI, leaving the panel emptied by
					// removeAll.
					if (value == 0)
						return;

					spinner = getSpinnerDoubleToken(value);
					spinner.addChangeListener(this);

					btn = new JButton("remove");
					btn.addActionListener(this);
				}
			}
		}
		buildGUI();
	}

	/**
	 * Removes all tokens or applies the edited value to the last token, the one shown.
	 */
	@Override
	public void setValue() {
		if (showEmpty)
			((TokenAttributeContinuous) getDisplayable()).removeAllTokens();
		else {
			// Only the last token is changed, and an edited value of 0 is ignored.
			if (attr != null)
				if (attr.getTokens().size() > 0)
					if (value != 0)
						((TokenAttributeContinuous) getDisplayable())
								.changeTokenValue(attr.getTokens().get(attr.getTokens().size() - 1),
										value);
		}
	}
}
