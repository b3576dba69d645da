// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package de.ipk_gatersleben.ag_nw.graffiti.services.task;

import javax.swing.SwingUtilities;

import org.BackgroundTaskStatusProviderSupportingExternalCall;

/** Runs tasks off the Swing thread. */
public class BackgroundTaskHelper {
	/**
	 * Runs background on a new (daemon) thread, then finishOnSwing (may be null) on the Swing thread, strictly after
	 * background ended (also if it failed; the failure is printed).
	 */
	public static void issueSimpleTask(String name, String progressText, Runnable background, Runnable finishOnSwing,
			BackgroundTaskStatusProviderSupportingExternalCall status) {
		Thread t = new Thread(() -> {
			try {
				background.run();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (finishOnSwing != null)
					SwingUtilities.invokeLater(finishOnSwing);
			}
		}, name);
		t.setDaemon(true);
		t.start();
	}

	/** Same as issueSimpleTask (the stand-in shows no progress window). */
	public static void issueSimpleTaskInWindow(String name, String progressText, Runnable background,
			Runnable finishOnSwing, BackgroundTaskStatusProviderSupportingExternalCall status, boolean modal,
			boolean autoclose) {
		issueSimpleTask(name, progressText, background, finishOnSwing, status);
	}
}
