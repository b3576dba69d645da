package cyrovio;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.AttributeHelper;
import org.graffiti.attributes.Attribute;
import org.graffiti.editor.MainFrame;
import org.graffiti.graph.AdjListGraph;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.GraphElement;
import org.graffiti.graph.Node;
import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;
import org.graffiti.selection.Selection;
import org.graffiti.selection.SelectionModel;

import cyrovio.addon.PetriAddon;
import cyrovio.petrinetelements.NodeShape;

/**
 * Shared set-up of the tests: the host with the add-on loaded, nets opened as a user opens them,
 * the add-on tab's controls found by their text.
 */
public final class PetriTestSupport {

	/** The add-on folder of the host, a fresh temporary folder for the test run. */
	public static final File HOME;

	static {
		try {
			// A fresh folder per test run, so files copied by load never meet an earlier run's
			// files.
			HOME = Files.createTempDirectory("vanted").toFile();
		} catch (Exception e) {
			// A static initializer cannot throw a checked exception, so it is wrapped.
			throw new IllegalStateException(e);
		}
		// Set before this class first reaches the host.
		System.setProperty("vanted.home", HOME.getPath());
		// Runs once per JVM, so the add-on is registered once for all tests.
		MainFrame.getInstance().addAddon(new PetriAddon());
	}

	private PetriTestSupport() {
	}

	/** The host, with the add-on registered once. */
	public static MainFrame host() {
		return MainFrame.getInstance();
	}

	/** Opens a test net through File Open and returns the graph of the new active session. */
	public static Graph load(String resource) throws Exception {
		File f = new File(HOME, resource);
		// The leading slash looks the resource up from the classpath root.
		try (InputStream in = PetriTestSupport.class.getResourceAsStream("/" + resource)) {
			// REPLACE_EXISTING lets several tests load the same net.
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return open(f);
	}

	/** Opens a file through File Open and returns the graph of the new active session. */
	public static Graph open(File f) {
		host().loadGraph(f);
		return host().getActiveEditorSession().getGraph();
	}

	/** Opens a new empty graph as the active session. */
	public static Graph newGraph() {
		Graph g = new AdjListGraph();
		host().showGraph(g, null);
		return g;
	}

	/** The host's editor for the attribute, filled as the attribute panel fills it. */
	public static AbstractValueEditComponent editor(Attribute a) throws Exception {
		AbstractValueEditComponent ed = host().getValueEditComponents().get(a.getClass())
				.getConstructor(Displayable.class).newInstance(a);
		ed.setEditFieldValue();
		return ed;
	}

	/** Adds a labelled node of the given shape (null keeps the default shape). */
	public static Node node(Graph g, String label, NodeShape shape) {
		Node n = g.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(0d, 0d));
		AttributeHelper.setLabel(n, label);
		if (shape != null)
			AttributeHelper.setShape(n, shape.getTxt());
		return n;
	}

	/** Adds a directed edge. */
	public static Edge edge(Graph g, Node from, Node to) {
		return g.addEdge(from, to, true, AttributeHelper.getDefaultGraphicsAttributeForEdge(null, null, true));
	}

	/** The node with the given label. */
	public static Node node(Graph g, String label) {
		for (Node n : g.getNodes())
			if (label.equals(AttributeHelper.getLabel(n, null)))
				return n;
		// fail always throws; its generic return type only lets the method compile.
		return fail("no node " + label);
	}

	/** Selects the elements in the active session and tells the selection listeners. */
	public static void select(GraphElement... elements) {
		SelectionModel sm = host().getActiveEditorSession().getSelectionModel();
		sm.setActiveSelection(new Selection("test", Arrays.asList(elements)));
		// Setting the selection alone does not notify; selectionChanged informs the listeners.
		sm.selectionChanged();
	}

	/** The button or check box of the add-on tab whose text starts with the given text (HTML tags left out). */
	public static AbstractButton button(String text) {
		// The add-on tab is expected to be the host's first tab.
		AbstractButton b = find(host().getTabs().get(0), text);
		if (b == null)
			fail("no button " + text);
		return b;
	}

	private static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			// Tags are cut before comparing, e.g. "<html>Fire <b>all</b>" becomes "Fire all"; the
			// first match in depth-first order wins.
			if (child instanceof AbstractButton
					&& ((AbstractButton) child).getText().replaceAll("<[^>]*>", "").startsWith(text))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = find((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Waits up to 20 s for the condition, letting background tasks and the Swing thread finish. */
	public static void await(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// An empty task on the Swing thread waits until all events queued before it have run.
			SwingUtilities.invokeAndWait(() -> {
			});
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		// One last check after the deadline, so a condition met at the very end still passes.
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	/** The messages the host printed (headless message dialogs) while r ran. */
	public static String messages(Runnable r) {
		PrintStream old = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush, so everything printed is in the buffer when r returns.
		System.setErr(new PrintStream(out, true));
		try {
			r.run();
		} finally {
			// Restored in finally, so a throwing r does not leave System.err redirected.
			System.setErr(old);
		}
		return out.toString();
	}
}
