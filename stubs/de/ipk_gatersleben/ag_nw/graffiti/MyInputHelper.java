// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package de.ipk_gatersleben.ag_nw.graffiti;

import javax.swing.JOptionPane;

import org.graffiti.editor.MainFrame;
import org.graffiti.editor.MainWindow;

/** Input dialogs. */
public class MyInputHelper {
	/**
	 * Modal dialog showing description and params (strings as labels, components as they are); returns params on OK,
	 * null on cancel. Without window the description is printed and null returned.
	 */
	public static Object[] getInput(Object description, String title, Object... params) {
		MainWindow w = MainFrame.getInstance().getWindow();
		if (w == null) {
			System.err.println(title + ": " + description);
			return null;
		}
		Object[] msg = new Object[params.length + 1];
		msg[0] = description;
		System.arraycopy(params, 0, msg, 1, params.length);
		int r = JOptionPane.showConfirmDialog(w, msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return r == JOptionPane.OK_OPTION ? params : null;
	}
}
