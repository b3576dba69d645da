package cyrovio.addon;

import java.io.File;

import org.graffiti.editor.MainFrame;

/** Opens the host window with the Petri net add-on and loads the files named as arguments. */
public class StartVantedWithAddon {

	/** Starts the editor; each argument is a graph file to open. */
	public static void main(String[] args) {
		MainFrame mf = MainFrame.getInstance();
		// Added before any file is loaded, so its PNML loader is there for the argument files.
		mf.addAddon(new PetriAddon());
		mf.showWindow();
		// Files open in argument order, after the window is shown.
		for (String arg : args)
			mf.loadGraph(new File(arg));
	}
}
