/*
 * Swing editor for an ExpressionAttribute that shows one spinner and one "remove" button per
 * expression. setEditFieldValue rebuilds the rows and the parallel lists. The listeners only
 * record edits: spinner changes go into changeList and remove toggles go into deleteList. setValue
 * later writes these to the attribute, deletions first and then value changes. setValue does
 * nothing until setEditFieldValue has built the lists for a non-empty attribute.
 */
package cyrovio.attribute.cpn.expression;

import org.graffiti.util.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;

import cyrovio.petrinetelements.cpn.Expression;

public class ExpressionArcAttributeEditor extends AbstractValueEditComponent {

	/**
	 * The spinner and button lists share indexes with expressionLst. Row i uses the same index in
	 * all three.
	 */
	private ArrayList<JComponent> spinnerList;
	private ArrayList<Expression> expressionLst;
	private HashMap<Expression, Object> changeList;
	private ArrayList<Expression> deleteList;
	private ArrayList<JButton> btnLst;

	private final JLabel noExpression = new JLabel("No expression set!");
	private final JPanel jp = new JPanel();

	public ExpressionArcAttributeEditor(Displayable atttribute) {
		super(atttribute);
		jp.setOpaque(false);
		jp.setLayout(TableLayout.getLayout(TableLayout.PREFERRED,
				TableLayout.PREFERRED));
		jp.add(noExpression, "0,0");
	}

	public JComponent getComponent() {
		return jp;
	}

	@Override
	public void setEditFieldValue() {
		jp.removeAll();

		JPanel left = new JPanel();
		left.setOpaque(false);
		JPanel right = new JPanel();
		right.setOpaque(false);

		ExpressionAttribute attribute = (ExpressionAttribute) getDisplayable();

		// With no expressions, only the "No expression set!" label is shown.
		if (attribute.getExpressions().size() > 0) {
			this.spinnerList = new ArrayList<>();
			this.expressionLst = new ArrayList<>();
			this.changeList = new HashMap<>();
			this.deleteList = new ArrayList<>();
			this.btnLst = new ArrayList<>();

			int i = 0;
			for (Expression exp : attribute.getExpressions()) {
				final JSpinner spinner;
				// Each expression value must be integer text, or Integer.parseInt throws.
				spinner = getSpinnerInteger(Integer.parseInt(exp.getValue()
						.toString()));

				expressionLst.add(exp);
				// The name stores the row index so the shared listener can find its expression.
				// For example, the third spinner is named "2" and maps to expressionLst.get(2).
				spinner.setName(i + "");
				spinner.addChangeListener(new ChangeListener() {

					@Override
					public void stateChanged(ChangeEvent e) {
						Expression expression = expressionLst.get(Integer
								.parseInt(((JSpinner) e.getSource())
										.getName()));
						// The map keeps only the latest spinner value for each expression.
						changeList.put(expression,
								((JSpinner) e.getSource()).getValue());

					}
				});

				this.spinnerList.add(spinner);
				final JButton btn = new JButton("remove");
				btn.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						int i = Integer.parseInt(((JButton) e.getSource())
								.getName());
						Expression expression = ExpressionArcAttributeEditor.this.expressionLst
								.get(i);
						// The button toggles. The first click marks the expression for deletion
						// and disables its spinner, and a second click unmarks it and enables the
						// spinner again.
						if (!deleteList.contains(expression)) {
							deleteList.add(expression);
							spinnerList.get(i).setEnabled(false);
						} else {
							deleteList.remove(expression);
							spinnerList.get(i).setEnabled(true);
						}

					}
				});
				this.btnLst.add(btn);
				btn.setName(i + "");
				i++;

			}

			left.add(TableLayout.getMultiSplitVertical(spinnerList, 100,
					3), "0,0");
			right.add(TableLayout.getMultiSplitVertical(btnLst,
					TableLayout.PREFERRED, 0), "0,0");
			jp.add(TableLayout.getSplit(left, right, TableLayout.PREFERRED,
					TableLayout.PREFERRED), "0,0");
		} else {
			jp.add(noExpression, "0,0");
		}

	}

	private JSpinner getSpinnerInteger(int value) {
		// The spinner allows values from 1 to Integer.MAX_VALUE in steps of 1. SpinnerNumberModel
		// rejects a starting value below 1 with IllegalArgumentException.
		return new JSpinner(new SpinnerNumberModel(value, 1, Integer.MAX_VALUE,
				1));
	}

	@Override
	public void setValue() {
		// Apply pending removals and spinner changes
		if (deleteList != null && changeList != null) {
			if (getDisplayable() instanceof ExpressionAttribute) {
				// Deletions run first, and any pending change for a deleted expression is dropped,
				// so the removed expression is not written back.
				for (Expression expression : deleteList) {
					((ExpressionAttribute) getDisplayable())
							.removeExpression(expression);
					if (changeList.containsKey(expression)) {
						changeList.remove(expression);
					}
				}
				// Each change goes through changeExpressionValue, which replaces the expression
				// and moves it to the end.
				Iterator<Expression> it = changeList.keySet().iterator();
				while (it.hasNext()) {
					Expression expression = it.next();
					((ExpressionAttribute) getDisplayable())
							.changeExpressionValue(expression,
									changeList.get(expression));
				}

			}
		}
	}

}
