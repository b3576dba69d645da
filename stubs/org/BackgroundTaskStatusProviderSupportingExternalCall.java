// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org;

/** Status of a background task: two texts, a value (percent, -1 = unknown) and a stop request. */
public interface BackgroundTaskStatusProviderSupportingExternalCall {
	/** The main status text. */
	String getCurrentStatusText1();

	/** The second status text. */
	String getCurrentStatusText2();

	/** The progress value (percent, -1 = unknown). */
	int getCurrentStatusValue();

	/** Sets the main status text. */
	void setCurrentStatusText1(String s);

	/** Sets the second status text. */
	void setCurrentStatusText2(String s);

	/** Sets the progress value. */
	void setCurrentStatusValue(int v);

	/** True once pleaseStop() was called; the task should end soon. */
	boolean wantsToStop();

	/** Asks the task to stop. */
	void pleaseStop();
}
