package cyrovio.gui.button;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JToggleButton;

import cyrovio.petrinetelements.NodeShape;

/**
 * Toggle button for a node mode (place or transition), showing the shape. A user click that selects
 * it deselects its listeners; setSelected alone notifies nobody.
 */
public class PNButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	private final List<PNButton> listeners = new ArrayList<PNButton>();

	/** Creates the button for the given shape. */
	public PNButton(final NodeShape shape) {
		// The button text is the enum constant's name.
		super(shape.name(), new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(c.getForeground());
				// Both shapes fit the 16 x 16 icon; the rectangle is 8 px wide and is centred by
				// the x offset of 4.
				if (shape == NodeShape.Place)
					g.drawOval(x, y, 15, 15);
				else
					g.drawRect(x + 4, y, 7, 15);
			}

			public int getIconWidth() {
				return 16;
			}

			public int getIconHeight() {
				return 16;
			}
		});
		// Action events come from clicks, not from setSelected, so deselecting the others starts
		// no chain. A click that unselects this button leaves the others as they are.
		addActionListener(e -> {
			if (isSelected())
				for (PNButton b : listeners)
					b.setSelected(false);
		});
	}

	/** Adds a button that is deselected when a click selects this one. */
	public void addListener(PNButton button) {
		// Duplicates are ignored. Links are one-way, so for mutual exclusion each button must be
		// added to the other.
		if (!listeners.contains(button))
			listeners.add(button);
	}
}
