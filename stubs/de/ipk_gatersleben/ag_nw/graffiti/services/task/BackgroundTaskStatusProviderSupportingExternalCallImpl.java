// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package de.ipk_gatersleben.ag_nw.graffiti.services.task;

import org.BackgroundTaskStatusProviderSupportingExternalCall;

/** Status of a background task, shared between the task and the GUI. */
public class BackgroundTaskStatusProviderSupportingExternalCallImpl implements BackgroundTaskStatusProviderSupportingExternalCall {
	private volatile String text1, text2;
	private volatile int value = -1;
	private volatile boolean stop;

	/** Status with the two initial texts. */
	public BackgroundTaskStatusProviderSupportingExternalCallImpl(String status1, String status2) {
		text1 = status1;
		text2 = status2;
	}

	public String getCurrentStatusText1() {
		return text1;
	}

	public String getCurrentStatusText2() {
		return text2;
	}

	public int getCurrentStatusValue() {
		return value;
	}

	public void setCurrentStatusText1(String s) {
		text1 = s;
	}

	public void setCurrentStatusText2(String s) {
		text2 = s;
	}

	public void setCurrentStatusValue(int v) {
		value = v;
	}

	public boolean wantsToStop() {
		return stop;
	}

	public void pleaseStop() {
		stop = true;
	}
}
