// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.editor;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.BackgroundTaskStatusProviderSupportingExternalCall;
import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.attributes.StringAttribute;
import org.graffiti.event.GraphEvent;
import org.graffiti.event.GraphListener;
import org.graffiti.event.TransactionEvent;
import org.graffiti.graph.AdjListGraph;
import org.graffiti.graph.Graph;
import org.graffiti.graph.GraphElement;
import org.graffiti.plugin.AddonAdapter;
import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;
import org.graffiti.plugin.inspector.InspectorTab;
import org.graffiti.plugin.io.InputSerializer;
import org.graffiti.plugin.io.OutputSerializer;
import org.graffiti.selection.SelectionEvent;
import org.graffiti.selection.SelectionListener;
import org.graffiti.session.EditorSession;
import org.graffiti.session.SessionListener;
import org.graffiti.session.SessionListenerExt;

/**
 * The editor shell (singleton): editor sessions and the active one, selection and session listeners, the registered
 * add-ons, and the optional main window. Works headless (no window; dialogs print to stderr). Everything it tells the
 * window runs on the Swing thread.
 */
public class MainFrame {
	/**
	 * Unlike VANTED, where MainFrame is itself the main window (a JFrame), this stub keeps the
	 * window in a separate MainWindow and can run with none.
	 */
	private static MainFrame instance;
	private final Set<EditorSession> sessions = new LinkedHashSet<>();
	private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<>();
	private final List<SessionListener> sessionListeners = new CopyOnWriteArrayList<>();
	private final List<AddonAdapter> addons = new CopyOnWriteArrayList<>();
	private EditorSession active;
	private volatile MainWindow window;
	/** Forwards attribute changes of session graphs to the window. */
	private final BiConsumer<Attributable, Attribute> attributeObserver = (o, a) -> toWindow(w -> w.attributeChanged(o, a));
	/** Asks the window to redraw a session graph after nodes or edges were added or removed. */
	private final GraphListener structureObserver = new GraphListener() {
		private void changed(GraphEvent e) {
			redraw(((GraphElement) e.getSource()).getGraph());
		}

		public void preNodeAdded(GraphEvent e) {
		}

		public void postNodeAdded(GraphEvent e) {
			changed(e);
		}

		public void preNodeRemoved(GraphEvent e) {
		}

		public void postNodeRemoved(GraphEvent e) {
			changed(e);
		}

		public void preEdgeAdded(GraphEvent e) {
		}

		public void postEdgeAdded(GraphEvent e) {
			changed(e);
		}

		public void preEdgeRemoved(GraphEvent e) {
		}

		public void postEdgeRemoved(GraphEvent e) {
			changed(e);
		}

		public void preGraphCleared(GraphEvent e) {
		}

		public void postGraphCleared(GraphEvent e) {
		}

		public void transactionStarted(TransactionEvent e) {
		}

		public void transactionFinished(TransactionEvent e, BackgroundTaskStatusProviderSupportingExternalCall s) {
		}
	};

	/** The editor (created on first use, without window). */
	public static synchronized MainFrame getInstance() {
		if (instance == null)
			instance = new MainFrame();
		return instance;
	}

	/** Opens the main window (no-op when headless or already open); returns once it exists. */
	public void showWindow() {
		if (GraphicsEnvironment.isHeadless() || window != null)
			return;
		Runnable r = () -> {
			EditorSession act = active;
			MainWindow w = new MainWindow(this);
			for (AddonAdapter a : addons)
				w.addonAdded(a);
			for (EditorSession s : getEditorSessions())
				w.sessionAdded(s);
			w.sessionActivated(act);
			window = w;
		};
		try {
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else
				SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The main window, null when there is none. */
	public MainWindow getWindow() {
		return window;
	}

	/** Registers an add-on: initializeAddon(), attribute types, serializers, algorithms, components, tabs. */
	public void addAddon(AddonAdapter a) {
		a.initializeAddon();
		a.getAttributes().forEach(StringAttribute::putAttributeType);
		addons.add(a);
		toWindow(w -> w.addonAdded(a));
	}

	/** Input serializers of all add-ons. */
	public List<InputSerializer> getInputSerializers() {
		return collect(AddonAdapter::getInputSerializers);
	}

	/** Output serializers of all add-ons. */
	public List<OutputSerializer> getOutputSerializers() {
		return collect(AddonAdapter::getOutputSerializers);
	}

	/** Algorithms of all add-ons. */
	public List<AbstractEditorAlgorithm> getAlgorithms() {
		return collect(AddonAdapter::getAlgorithms);
	}

	/** Side-panel tabs of all add-ons. */
	public List<InspectorTab> getTabs() {
		return collect(AddonAdapter::getTabs);
	}

	/** Attribute class to component class, of all add-ons. */
	public Map<Class<? extends Attribute>, Class<? extends AbstractAttributeComponent>> getAttributeComponents() {
		Map<Class<? extends Attribute>, Class<? extends AbstractAttributeComponent>> m = new LinkedHashMap<>();
		addons.forEach(a -> m.putAll(a.getAttributeComponents()));
		return m;
	}

	/** Attribute class to editor class, of all add-ons. */
	public Map<Class<? extends Displayable>, Class<? extends AbstractValueEditComponent>> getValueEditComponents() {
		Map<Class<? extends Displayable>, Class<? extends AbstractValueEditComponent>> m = new LinkedHashMap<>();
		addons.forEach(a -> m.putAll(a.getValueEditComponents()));
		return m;
	}

	private <T> List<T> collect(Function<AddonAdapter, List<T>> f) {
		List<T> l = new ArrayList<>();
		addons.forEach(a -> l.addAll(f.apply(a)));
		return l;
	}

	/** The open editor sessions (a copy, in opening order). */
	public static Set<EditorSession> getEditorSessions() {
		MainFrame m = getInstance();
		synchronized (m) {
			return new LinkedHashSet<>(m.sessions);
		}
	}

	/** The active session, null if none is open. */
	public EditorSession getActiveEditorSession() {
		return active;
	}

	/** Opens g in a new session and makes it active. */
	public void showGraph(Graph g, ActionEvent e) {
		EditorSession s = new EditorSession(g);
		s.getSelectionModel().addSelectionListener(new SelectionListener() {
			public void selectionChanged(SelectionEvent ev) {
				for (SelectionListener l : selectionListeners)
					l.selectionChanged(ev);
				toWindow(w -> w.selectionChanged(s));
			}

			public void selectionListChanged(SelectionEvent ev) {
			}
		});
		g.getListenerManager().addAttributeObserver(attributeObserver);
		g.getListenerManager().addGraphListener(structureObserver);
		synchronized (this) {
			sessions.add(s);
		}
		toWindow(w -> w.sessionAdded(s));
		setActiveSession(s);
	}

	/** Makes s active; session listeners get sessionChanged(s). */
	public void setActiveSession(EditorSession s) {
		if (s == active)
			return;
		active = s;
		toWindow(w -> w.sessionActivated(s));
		for (SessionListener l : sessionListeners)
			l.sessionChanged(s);
	}

	/** Closes s (listeners get sessionClosed); if it was active, the last other session (or none) becomes active. */
	public void closeSession(EditorSession s) {
		List<EditorSession> rest;
		synchronized (this) {
			if (!sessions.remove(s))
				return;
			rest = new ArrayList<>(sessions);
		}
		if (rest.stream().noneMatch(o -> o.getGraph() == s.getGraph())) {
			s.getGraph().getListenerManager().removeAttributeObserver(attributeObserver);
			s.getGraph().getListenerManager().removeGraphListener(structureObserver);
		}
		toWindow(w -> w.sessionClosed(s));
		for (SessionListener l : sessionListeners)
			if (l instanceof SessionListenerExt)
				((SessionListenerExt) l).sessionClosed(s);
		if (s == active)
			setActiveSession(rest.isEmpty() ? null : rest.get(rest.size() - 1));
	}

	/** Adds a listener told when the selection of a session changes (SelectionModel.selectionChanged()). */
	public void addSelectionListener(SelectionListener l) {
		selectionListeners.add(l);
	}

	/** Adds a session listener (SessionListenerExt also gets sessionClosed). */
	public void addSessionListener(SessionListener l) {
		sessionListeners.add(l);
	}

	/** Reads f with the input serializer for its extension and shows it in a new session unless nothing was read. */
	public void loadGraph(File f) {
		InputSerializer in = null;
		for (InputSerializer s : getInputSerializers())
			if (matches(f, s.getExtensions()))
				in = s;
		if (in == null) {
			showMessageDialog("No reader for " + f.getName(), "Open");
			return;
		}
		Graph g = new AdjListGraph();
		try (InputStream is = new FileInputStream(f)) {
			in.read(is, g);
		} catch (Exception e) {
			showMessageDialog("Could not load " + f + ": " + e, "Open");
			return;
		}
		if (g.getGraphElements().isEmpty())
			return; // nothing read: the reader has said why
		g.setName(f.getName());
		showGraph(g, null);
	}

	/** Writes g to f with the output serializer for its extension; message on failure. */
	public void saveGraph(Graph g, File f) {
		for (OutputSerializer s : getOutputSerializers())
			if (matches(f, s.getExtensions())) {
				try (OutputStream os = new FileOutputStream(f)) {
					s.write(os, g);
				} catch (Exception e) {
					showMessageDialog("Could not save " + f + ": " + e, "Save");
				}
				return;
			}
		showMessageDialog("No writer for " + f.getName(), "Save");
	}

	private static boolean matches(File f, String[] extensions) {
		for (String ext : extensions)
			if (f.getName().toLowerCase().endsWith(ext.toLowerCase()))
				return true;
		return false;
	}

	/** Asks the window to redraw the views of g (no-op without window). */
	public void redraw(Graph g) {
		toWindow(w -> w.redraw(g));
	}

	/** Information dialog; without window printed to stderr (never blocks a non-Swing thread). */
	public static void showMessageDialog(String msg, String title) {
		MainWindow w = getInstance().window;
		if (w == null)
			System.err.println(title + ": " + msg);
		else
			onEdt(() -> JOptionPane.showMessageDialog(w, msg, title, JOptionPane.INFORMATION_MESSAGE));
	}

	/** Status-bar message; without window printed to stderr. */
	public static void showMessage(String msg, MessageType type) {
		if (getInstance().window == null)
			System.err.println(msg);
		getInstance().toWindow(w -> w.showStatus(msg));
	}

	private void toWindow(Consumer<MainWindow> c) {
		MainWindow w = window;
		if (w != null)
			onEdt(() -> c.accept(w));
	}

	private static void onEdt(Runnable r) {
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
