package cyrovio.gui;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.graffiti.graph.Graph;

import cyrovio.gui.button.JSpinnerDouble;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.PetriNetType;

/**
 * Row layout: spinner, change button and remove button each take an equal third of the width.
 */
public abstract class AbstractGUIComp extends JComponent {

	private static final long serialVersionUID = 1L;

	protected JSpinnerDouble spinner;
	protected JButton changeBtn;
	protected JButton removeBtn;
	protected Graph graph;
	protected PetriNet pn;
	protected List<AttributeChanged> listener = new ArrayList<AttributeChanged>();

	public AbstractGUIComp() {
		// initialise Layout
		setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL, TableLayout.FILL },
				{ TableLayout.PREFERRED } }));

		// The spinner must exist before addKeyListener runs, since that method reaches into the
		// spinner's editor text field.
		add(spinner = new JSpinnerDouble(new SpinnerNumberModel(), ""), "0,0");
		addKeyListener();
		add(changeBtn = new JButton(), "1,0");
		changeBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// "~" in the spinner text means no single value is shown, so changeValue is
				// skipped rather than applying it.
				if (!((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
						.getText().equals("~"))
					changeValue();

			}
		});
		add(removeBtn = new JButton(), "2,0");
	}

	/**
	 * Changes the value of the selected component
	 */
	public abstract void changeValue();

	/**
	 * Set a component and all associated arcs to uninitialised
	 */
	public abstract void removeElements(Place p);

	/**
	 * Set a component and all associated arcs to uninitialised
	 */
	public abstract void removeElements(Transition t);

	/**
	 * Set a component and all associated arcs to uninitialised
	 */
	public abstract void removeElements(AbstractArc a);

	/**
	 * Changes a GUI component with specified element and its value
	 */
	public abstract void showAttr(PetriNetType elementType, Object element);

	/**
	 * Informs each AttributeChanged object that an attribute has changed
	 */
	protected void notifyAttributeListener() {
		// Listeners are told in the order they were added.
		for (AttributeChanged ac : listener)
			ac.attributeChanged();
	}

	/**
	 * Creates and initialises a PetriNet-Object, which describes the net itself
	 * 
	 * @return the created net, or null if it could not be created
	 */
	protected PetriNet createPetriNet() {
		if (graph == null)
			return null;

		PetriNet pn = new PetriNet();
		// createPetriNet reports failure as false, and then null is returned, as is done when no
		// graph is set.
		if (!pn.createPetriNet(graph, true)) {
			pn = null;
			return null;
		}
		return pn;

	}

	/**
	 * Saves the current graph
	 * 
	 * @param graph
	 */
	public void graphChanged(Graph graph) {
		this.graph = graph;

		if (graph == null)
			return;
	}

	/**
	 * @return the spinner
	 */
	public JSpinnerDouble getSpinner() {
		if (spinner != null)
			return spinner;
		else
			return spinner = new JSpinnerDouble(new SpinnerNumberModel(), "");
	}

	/**
	 * @param spinner
	 *            the spinner to set
	 */
	public void setSpinner(JSpinnerDouble spinner) {
		remove(this.spinner);
		this.spinner = spinner;
		// The new spinner takes the old one's cell "0,0" and gets the Enter listener.
		add(spinner, "0,0");
		addKeyListener();
	}

	/**
	 * @return the changeBtn
	 */
	public JButton getChangeBtn() {
		if (changeBtn != null)
			return changeBtn;
		else
			return changeBtn = new JButton();
	}

	/**
	 * @param changeBtn
	 *            the changeBtn to set
	 */
	public void setChangeBtn(JButton changeBtn) {
		remove(this.changeBtn);
		// The new button takes over the old one's listeners, so it still applies the value.
		for (ActionListener l : this.changeBtn.getActionListeners())
			changeBtn.addActionListener(l);
		this.changeBtn = changeBtn;
		add(changeBtn, "1,0");
	}

	/**
	 * @return the removeBtn
	 */
	public JButton getRemoveBtn() {
		if (removeBtn != null)
			return removeBtn;
		else
			return removeBtn = new JButton();
	}

	/**
	 * @param removeBtn
	 *            the removeBtn to set
	 */
	public void setRemoveBtn(JButton removeBtn) {
		this.removeBtn = removeBtn;
		add(removeBtn, "2,0");
	}

	/**
	 * Only the three child controls are switched; super.setEnabled is not called, so the component
	 * itself keeps its own state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (spinner != null)
			spinner.setEnabled(enabled);
		if (changeBtn != null)
			changeBtn.setEnabled(enabled);
		if (removeBtn != null)
			removeBtn.setEnabled(enabled);
	}

	/**
	 * @return the listener
	 */
	public List<AttributeChanged> getAttributeListener() {
		// A copy is returned, so callers can't add or remove listeners behind the duplicate check
		// in addAttributeListener.
		return new ArrayList<AttributeChanged>(listener);
	}

	/**
	 * Adds a new AttributeChanged object to the listener_list. This object will be informed if an attribute changes
	 */
	public void addAttributeListener(AttributeChanged listener) {
		// A listener is kept at most once, so one change never notifies it twice.
		if (!(this.listener.contains(listener)))
			this.listener.add(listener);
	}

	/**
	 * Removes an AttributeChanged object from listener_list
	 */
	public void removeAttributeListener(AttributeChanged listener) {
		this.listener.remove(listener);
	}

	/**
	 * Adds a KeyListener to the spinner
	 */
	public void addKeyListener() {
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().addKeyListener(
				new KeyListener() {

					@Override
					public void keyTyped(KeyEvent e) {
					}

					@Override
					public void keyReleased(KeyEvent e) {

						// Enter is handled on release, not press; the same "~" rule as the change
						// button keeps a blank value from being applied.
						if (e.getKeyCode() == KeyEvent.VK_ENTER)
							if (!((JSpinner.DefaultEditor) spinner.getEditor())
									.getTextField().getText().equals("~"))
								changeValue();

					}

					@Override
					public void keyPressed(KeyEvent e) {
					}
				});
	}
}
