// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org;

import java.io.File;

/** Application folders. */
public class ReleaseInfo {
	/** The folder &lt;base&gt;/folder/subfolder/, created; base is the system property vanted.home, else ~/.vanted_standin. */
	public static String getAppSubdirFolderWithFinalSep(String folder, String subfolder) {
		String base = System.getProperty("vanted.home", System.getProperty("user.home") + File.separator + ".vanted_standin");
		File dir = new File(new File(base, folder), subfolder);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
