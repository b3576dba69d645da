// Stand-in for VANTED (host editor): its TableLayout with the static layout helpers the add-on's editors call,
// built on the TableLayout from Maven Central.
package org.graffiti.util;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * TableLayout with the host's static helpers for one-cell layouts, side-by-side and stacked panels.
 */
public class TableLayout extends info.clearthought.layout.TableLayout {

	private static final long serialVersionUID = 1L;

	/** Creates a layout with the given column widths (index 0) and row heights (index 1). */
	public TableLayout(double[][] size) {
		super(size);
	}

	/** A layout of one cell with the given width and height. */
	public static TableLayout getLayout(double width, double height) {
		return new TableLayout(new double[][] { { width }, { height } });
	}

	/** A panel holding left and right side by side, with the given widths. */
	public static JPanel getSplit(Component left, Component right, double leftWidth, double rightWidth) {
		JPanel jp = new JPanel(new TableLayout(new double[][] { { leftWidth, rightWidth }, { PREFERRED } }));
		jp.setOpaque(false);
		jp.add(left, "0,0");
		jp.add(right, "1,0");
		return jp;
	}

	/** A panel stacking the components vertically in one column of the given width, gap pixels apart. */
	public static JPanel getMultiSplitVertical(List<? extends Component> components, double width, int gap) {
		double[] rows = new double[Math.max(0, components.size() * 2 - 1)];
		for (int i = 0; i < rows.length; i++)
			rows[i] = i % 2 == 0 ? PREFERRED : gap;
		JPanel jp = new JPanel(new TableLayout(new double[][] { { width }, rows }));
		jp.setOpaque(false);
		for (int i = 0; i < components.size(); i++)
			jp.add(components.get(i), "0," + (i * 2));
		return jp;
	}
}
