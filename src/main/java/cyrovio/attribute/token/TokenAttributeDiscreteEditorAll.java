package cyrovio.attribute.token;

import org.graffiti.util.TableLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;

import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.TokenDiscrete;

/**
 * Attribute editor class that provides a graphical interface for a token
 * attribute.
 * 
 * 
 */
public class TokenAttributeDiscreteEditorAll extends
		AbstractValueEditComponent {

	/** container panel */
	private final JPanel jp;

	/** single editor components of each token */
	private List<TokenAttributeDiscreteEditorOne> tokenComp = new ArrayList<TokenAttributeDiscreteEditorOne>();

	/**
	 * Standard constructor
	 * 
	 * @param disp
	 */
	public TokenAttributeDiscreteEditorAll(Displayable disp) {
		super(disp);
		jp = new JPanel();
		jp.setOpaque(false);
		jp.setLayout(TableLayout.getLayout(TableLayout.FILL,
				TableLayout.FILL));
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
	 * Creates one editor component per token and stacks them vertically.
	 */
	public void setEditFieldValue() {
		jp.removeAll();
		TokenAttributeDiscrete ta = (TokenAttributeDiscrete) getDisplayable();

		// With no tokens the panel stays empty and tokenComp keeps its previous list.
		if (ta.getTokens().size() > 0) {
			tokenComp = new ArrayList<TokenAttributeDiscreteEditorOne>();

			for (AbstractToken t : ta.getTokens()) {
				tokenComp.add(new TokenAttributeDiscreteEditorOne(
						(TokenDiscrete) t));
			}

			List<JComponent> c = new ArrayList<JComponent>();
			for (int j = 0; j < tokenComp.size(); j++)
				c.add(tokenComp.get(j).getComponent());

			// All rows go into cell "0,0", stacked vertically with a gap of 3.
			jp.add(TableLayout.getMultiSplitVertical(c, TableLayout.FILL, 3),
					"0,0");
		}
	}

	/**
	 * Removes one token for each editor component marked as removed.
	 */
	@Override
	public void setValue() {
		// Marked rows are collected first and removed after the loop; removing from tokenComp
		// during the for-each would throw ConcurrentModificationException.
		List<TokenAttributeDiscreteEditorOne> marked = new ArrayList<TokenAttributeDiscreteEditorOne>();

		for (TokenAttributeDiscreteEditorOne t : tokenComp) {

			// removeAnyToken removes one token, not necessarily the one in this row; each marked
			// row counts as one.
			if (t.getShowEmpty()) {
				((TokenAttributeDiscrete) getDisplayable()).removeAnyToken();
				marked.add(t);
			}
		}

		for (TokenAttributeDiscreteEditorOne t : marked)
			tokenComp.remove(t);
	}
}
