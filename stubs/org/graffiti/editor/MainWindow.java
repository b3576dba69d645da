// Stand-in for VANTED (host editor): plain main window written from this add-on's callers.
package org.graffiti.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.AttributeHelper;
import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.GraphElement;
import org.graffiti.plugin.AddonAdapter;
import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.algorithm.PreconditionException;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;
import org.graffiti.plugin.inspector.InspectorTab;
import org.graffiti.plugin.io.InputSerializer;
import org.graffiti.plugin.parameter.Parameter;
import org.graffiti.selection.Selection;
import org.graffiti.session.EditorSession;

/**
 * The main window: File and algorithm menus, one tab per editor session (a GraphView), the add-on tabs and the
 * attribute panel of the selected element on the right, a status line. MainFrame calls the public methods below,
 * always on the Swing thread; the window calls back MainFrame.
 */
public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	private final MainFrame mf;
	private final JTabbedPane sessionTabs = new JTabbedPane(), sideTabs = new JTabbedPane();
	private final JLabel status = new JLabel(" "), attrTitle = new JLabel();
	private final JPanel attrBox = new JPanel();
	private final JButton apply = new JButton("Apply");
	private final Map<EditorSession, GraphView> views = new LinkedHashMap<>();
	private final Map<EditorSession, JLabel> titles = new LinkedHashMap<>();
	private final List<AbstractValueEditComponent> editors = new ArrayList<>();
	private GraphElement edited;
	private boolean quiet, panelPending;

	/** Builds and shows the window. */
	public MainWindow(MainFrame mf) {
		super("VANTED stand-in");
		this.mf = mf;
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(item("Open...", this::open));
		file.add(item("Save...", this::save));
		file.add(item("Close", () -> {
			if (mf.getActiveEditorSession() != null)
				mf.closeSession(mf.getActiveEditorSession());
		}));
		bar.add(file);
		setJMenuBar(bar);
		attrBox.setLayout(new BoxLayout(attrBox, BoxLayout.Y_AXIS));
		JPanel attr = new JPanel(new BorderLayout());
		attr.add(attrTitle, BorderLayout.NORTH);
		attr.add(new JScrollPane(new Track(attrBox, BorderLayout.NORTH)), BorderLayout.CENTER);
		attr.add(apply, BorderLayout.SOUTH);
		apply.addActionListener(e -> {
			for (AbstractValueEditComponent ed : new ArrayList<>(editors))
				ed.setValue();
			panelLater();
		});
		JSplitPane side = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, sideTabs, attr);
		side.setResizeWeight(0.65);
		side.setDividerLocation(520);
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, sessionTabs, side);
		main.setResizeWeight(1);
		add(main, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		sessionTabs.addChangeListener(e -> {
			if (!quiet)
				views.forEach((s, v) -> {
					if (SwingUtilities.isDescendingFrom(v, sessionTabs.getSelectedComponent()))
						mf.setActiveSession(s);
				});
		});
		setSize(1280, 860);
		main.setDividerLocation(860);
		refreshPanel();
		setVisible(true);
	}

	/** Holds c at where; as wide as the viewport, scrolled vertically. */
	private static class Track extends JPanel implements Scrollable {
		private static final long serialVersionUID = 1L;

		Track(Component c, String where) {
			super(new BorderLayout());
			add(c, where);
		}

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle r, int o, int d) {
			return 16;
		}

		public int getScrollableBlockIncrement(Rectangle r, int o, int d) {
			return r.height;
		}

		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		public boolean getScrollableTracksViewportHeight() {
			return getParent().getHeight() > getPreferredSize().height;
		}
	}

	private static JMenuItem item(String text, Runnable r) {
		JMenuItem i = new JMenuItem(text);
		i.addActionListener(e -> r.run());
		return i;
	}

	/** An add-on was registered: its tabs go to the side panel, its algorithms to one menu per category. */
	public void addonAdded(AddonAdapter a) {
		for (InspectorTab t : a.getTabs())
			sideTabs.addTab(t.getTitle(), new JScrollPane(new Track(t, BorderLayout.CENTER)));
		for (AbstractEditorAlgorithm alg : a.getAlgorithms()) {
			String cat = alg.getCategory() == null ? "Algorithms" : alg.getCategory();
			JMenu m = null;
			for (int i = 0; i < getJMenuBar().getMenuCount(); i++)
				if (getJMenuBar().getMenu(i).getText().equals(cat))
					m = getJMenuBar().getMenu(i);
			if (m == null)
				getJMenuBar().add(m = new JMenu(cat));
			JMenuItem it = m.add(item(alg.getName(), () -> run(alg)));
			it.setToolTipText(alg.getDescription());
		}
		getJMenuBar().revalidate();
	}

	/** Asks the parameters, attaches the active graph and selection, checks and executes alg. */
	private void run(AbstractEditorAlgorithm alg) {
		EditorSession s = mf.getActiveEditorSession();
		if (s == null) {
			JOptionPane.showMessageDialog(this, "No graph is open.");
			return;
		}
		Parameter[] ps = alg.getParameters();
		if (ps != null && ps.length > 0) {
			for (Parameter p : ps) {
				Object v = JOptionPane.showInputDialog(this, p.getName(), alg.getName(), JOptionPane.QUESTION_MESSAGE, null, null,
						p.getValue());
				if (v == null)
					return;
				try {
					p.setValue(v);
				} catch (RuntimeException ex) {
					JOptionPane.showMessageDialog(this, "Invalid value: " + v);
					return;
				}
			}
			alg.setParameters(ps);
		}
		alg.attach(s.getGraph(), s.getSelectionModel().getActiveSelection());
		try {
			alg.check();
		} catch (PreconditionException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), alg.getName(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		alg.execute();
	}

	private void open() {
		JFileChooser fc = new JFileChooser();
		List<String> all = new ArrayList<>();
		for (InputSerializer s : mf.getInputSerializers()) {
			filters(fc, s.getExtensions(), s.getFileTypeDescriptions());
			for (String e : s.getExtensions())
				all.add(e.replaceFirst("^\\.", ""));
		}
		if (!all.isEmpty())
			fc.setFileFilter(new FileNameExtensionFilter("All readable files", all.toArray(new String[0])));
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			mf.loadGraph(fc.getSelectedFile());
	}

	private void save() {
		EditorSession s = mf.getActiveEditorSession();
		if (s == null)
			return;
		JFileChooser fc = new JFileChooser();
		mf.getOutputSerializers().forEach(o -> filters(fc, o.getExtensions(), o.getFileTypeDescriptions()));
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		FileFilter ff = fc.getFileFilter();
		if (ff instanceof FileNameExtensionFilter && !ff.accept(f))
			f = new File(f.getPath() + "." + ((FileNameExtensionFilter) ff).getExtensions()[0]);
		mf.saveGraph(s.getGraph(), f);
	}

	/** One file filter per extension; the first one is selected. */
	private static void filters(JFileChooser fc, String[] ext, String[] desc) {
		for (int i = 0; i < ext.length; i++) {
			FileFilter f = new FileNameExtensionFilter(i < desc.length ? desc[i] : ext[i], ext[i].replaceFirst("^\\.", ""));
			fc.addChoosableFileFilter(f);
			if (!(fc.getFileFilter() instanceof FileNameExtensionFilter))
				fc.setFileFilter(f);
		}
	}

	/** A session was opened: a new tab with its view and a close button. */
	public void sessionAdded(EditorSession s) {
		GraphView v = new GraphView(mf, s);
		views.put(s, v);
		JLabel t = new JLabel(s.getGraph().getName());
		titles.put(s, t);
		JButton x = new JButton("x");
		x.setMargin(new Insets(0, 3, 0, 3));
		x.addActionListener(e -> mf.closeSession(s));
		JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		tab.setOpaque(false);
		tab.add(t);
		tab.add(x);
		quiet = true;
		sessionTabs.addTab(s.getGraph().getName(), new JScrollPane(v));
		sessionTabs.setTabComponentAt(sessionTabs.getTabCount() - 1, tab);
		quiet = false;
	}

	/** s became active (null: none). */
	public void sessionActivated(EditorSession s) {
		GraphView v = views.get(s);
		if (v != null) {
			quiet = true;
			sessionTabs.setSelectedComponent(SwingUtilities.getAncestorOfClass(JScrollPane.class, v));
			quiet = false;
		}
		panelLater();
	}

	/** s was closed: its tab goes. */
	public void sessionClosed(EditorSession s) {
		GraphView v = views.remove(s);
		titles.remove(s);
		if (v != null) {
			quiet = true;
			sessionTabs.remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, v));
			quiet = false;
		}
		panelLater();
	}

	/** The selection of s changed. */
	public void selectionChanged(EditorSession s) {
		GraphView v = views.get(s);
		if (v != null)
			v.repaint();
		panelLater();
	}

	/** Attribute a of owner changed, was added, or was removed (then a.getAttributable() != owner). */
	public void attributeChanged(Attributable owner, Attribute a) {
		views.values().forEach(v -> {
			if (owner == v.graph())
				v.repaint();
			else if (owner instanceof GraphElement && ((GraphElement) owner).getGraph() == v.graph())
				v.changed((GraphElement) owner);
		});
		if (owner == edited)
			panelLater();
	}

	/** Redraw the views of g (also after nodes/edges were added or removed). */
	public void redraw(Graph g) {
		views.values().forEach(v -> {
			if (v.graph() == g)
				v.changed(null);
		});
		panelLater();
	}

	/** Shows a status message. */
	public void showStatus(String msg) {
		status.setText(msg);
	}

	/** Refreshes the tab titles and, soon after, the attribute panel. */
	private void panelLater() {
		titles.forEach((s, t) -> t.setText(s.getGraph().getName()));
		if (!panelPending) {
			panelPending = true;
			SwingUtilities.invokeLater(this::refreshPanel);
		}
	}

	/** Shows the registered editors of the attributes of the single selected element. */
	private void refreshPanel() {
		panelPending = false;
		attrBox.removeAll();
		editors.clear();
		EditorSession s = mf.getActiveEditorSession();
		Selection sel = s == null ? null : s.getSelectionModel().getActiveSelection();
		edited = sel != null && sel.getElements().size() == 1 ? sel.getElements().get(0) : null;
		if (edited != null)
			GraphView.find(edited, mf.getValueEditComponents()).forEach((a, c) -> {
				try {
					AbstractValueEditComponent ed = c.getConstructor(Displayable.class).newInstance(a);
					ed.setEditFieldValue();
					editors.add(ed);
					JPanel row = new JPanel(new BorderLayout());
					row.setBorder(BorderFactory.createTitledBorder(a.getPath()));
					row.add(ed.getComponent());
					attrBox.add(row);
				} catch (ReflectiveOperationException | RuntimeException ex) {
					ex.printStackTrace();
				}
			});
		String l = edited == null ? "" : AttributeHelper.getLabel(edited, "");
		if (edited != null && l.trim().isEmpty())
			l = (edited instanceof Edge ? "edge " : "node ") + edited.getID();
		attrTitle.setText(edited == null ? " Attributes: select one node or edge"
				: " Attributes of " + l + (editors.isEmpty() ? " (none editable)" : ""));
		apply.setEnabled(!editors.isEmpty());
		attrBox.revalidate();
		attrBox.repaint();
	}
}
