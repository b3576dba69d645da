/*
 * Starts the program's main entry with a copied test net as its argument. On the event thread it
 * then checks that the main window shows and that its tabs are the file's tab followed by the
 * add-on's four tabs. It runs only when a display is set, because it opens a real window.
 */
package cyrovio.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.graffiti.editor.MainFrame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/** The start in a real window (run apart from the headless tests, under a display). */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class StartWindowTest {

	@Test
	void startOpensTheWindowWithTheAddonTabAndTheNamedFile() throws Exception {
		File home = Files.createTempDirectory("vanted").toFile();
		// The home folder is set before main runs, so the host uses this fresh temporary folder.
		System.setProperty("vanted.home", home.getPath());
		File net = new File(home, "weights.pnml");
		try (InputStream in = getClass().getResourceAsStream("/weights.pnml")) {
			// Copying without REPLACE_EXISTING works because the temporary folder was just created
			// and is empty.
			Files.copy(in, net.toPath());
		}
		StartVantedWithAddon.main(new String[] { net.getPath() });
		List<String> titles = new ArrayList<>();
		// Swing components are read on the event dispatch thread, and invokeAndWait also lets
		// start-up work already queued there finish first.
		SwingUtilities.invokeAndWait(() -> tabTitles(MainFrame.getInstance().getWindow(), titles));
		assertTrue(MainFrame.getInstance().getWindow().isShowing());
		assertEquals("[weights.pnml, Petri-Net, Simulation, Analysis, Reconstruction]", titles.toString());
		// Disposing closes the real window once the checks are done.
		MainFrame.getInstance().getWindow().dispose();
	}

	/**
	 * Walks the component tree depth first, collecting every tabbed pane's titles by index in the
	 * order the panes are met.
	 */
	private static void tabTitles(Container c, List<String> titles) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTabbedPane)
				for (int i = 0; i < ((JTabbedPane) child).getTabCount(); i++)
					titles.add(((JTabbedPane) child).getTitleAt(i));
			if (child instanceof Container)
				tabTitles((Container) child, titles);
		}
	}
}
