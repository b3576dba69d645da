package cyrovio.attribute.cpn.guard;

import org.graffiti.util.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;

import cyrovio.petrinetelements.cpn.Guard;

/**
 * This class is the editor for the {@link GuardArcAttribute} in the
 * Attribute-View.
 * Here you can see every guard with its value in
 * single text-fields, where the value can be changed.
 * Additionally, there are buttons next to the single guards, in order to delete
 * the guard
 *
 *
 */
public class GuardArcAttributeEditor
    extends AbstractValueEditComponent {

  // save all textfields, where the value of the guards are shown
  private ArrayList<JComponent> txtList;

  // save every single guard
  private ArrayList<Guard> guardLst;

  // saves all changed guards
  private HashMap<Guard, Object> changeList;

  // saves all guards that are to be deleted
  private ArrayList<Guard> deleteList;

  // save all buttons, to delete single guards
  private ArrayList<JButton> btnLst;

  // in the case that there are no guards, this label should be shown
  private final JLabel noGuard = new JLabel("No guard set!");

  // the JComponent which contains the editor
  private final JPanel jp = new JPanel();

  /**
   * Constructor of this class, the panel is made transparent.
   * The layout has a single cell and
   * only the {@link GuardArcAttributeEditor#noGuard} is shown.
   * @param disp Displayable which is used for this attribute
   */
  public GuardArcAttributeEditor(Displayable disp) {
    super(disp);

    this.jp.setOpaque(false);
    this.jp.setLayout(TableLayout.getLayout(
        TableLayout.PREFERRED, TableLayout.PREFERRED));

    this.jp.add(noGuard, "0,0");
  }

  /*
   *  (non-Javadoc)
   *
   * @see
   * org.graffiti.plugin.editcomponent.AbstractValueEditComponent#getComponent
   * ()
   */
  public JComponent getComponent() {
    return jp;
  }

  /*
   * (non-Javadoc)
   * @see
   * org.graffiti.plugin.editcomponent.AbstractValueEditComponent#setEditFieldValue
   * ()
   * In this method the desired layout is defined and the editor-components are
   * added to the actual JComponent of this attribute ({@link
   * GuardArcAttributeEditor#jp}).
   */
  public void setEditFieldValue() {
    // at first remove all existing elements in the jp
    this.jp.removeAll();

    // 2 column panels needs to be crated
    final JPanel left = new JPanel();
    left.setOpaque(false);

    final JPanel right = new JPanel();
    right.setOpaque(false);

    // The displayable must be a GuardArcAttribute or this cast throws ClassCastException.
    GuardArcAttribute attribute = (GuardArcAttribute) getDisplayable();
    // create a text field and a remove button for every guard
    if (attribute.getGuards().size() > 0) {
      // All edit state is recreated on each refresh, so pending edits and deletions from an
      // earlier view are discarded.
      this.txtList = new ArrayList<JComponent>();
      this.guardLst = new ArrayList<Guard>();
      this.changeList = new HashMap<Guard, Object>();
      this.deleteList = new ArrayList<Guard>();
      this.btnLst = new ArrayList<JButton>();

      int i = 0;
      for (Guard g : attribute.getGuards()) {
        JTextField jt = null;
        jt = new JTextField(g.getValue().toString(), 100);
        this.guardLst.add(g);
        // The field's name holds its index i, which the listeners parse to find the matching guard
        // in guardLst.
        jt.setName(new StringBuilder().append(i).toString());
        // Enter in the field records the new text as a pending change; nothing is written until
        // setValue.
        jt.addActionListener(new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {

            final Guard guard = GuardArcAttributeEditor.this.guardLst.get(Integer
                .parseInt(((JTextField) e.getSource()).getName()));
            GuardArcAttributeEditor.this.changeList.put(guard, ((JTextField) e
                .getSource()).getText());

          }
        });
        // Any property change on the field also records its current text, so edits may be captured
        // without pressing Enter.
        jt.addPropertyChangeListener(new PropertyChangeListener() {

          @Override
          public void propertyChange(PropertyChangeEvent evt) {

            final Guard guard = GuardArcAttributeEditor.this.guardLst.get(Integer
                .parseInt(((JTextField) evt.getSource()).getName()));
            GuardArcAttributeEditor.this.changeList.put(guard, ((JTextField) evt
                .getSource()).getText());

          }

        });

        this.txtList.add(jt);
        JButton btn = new JButton("remove");
        btn.addActionListener(new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            // The button name is set to the same index as its field below; the listener only runs
            // after that, so the name is present.
            int i = Integer.parseInt(((JButton) e.getSource()).getName());
            final Guard guard = GuardArcAttributeEditor.this.guardLst.get(i);
            // Each click toggles deletion; the field is disabled while the guard is marked for
            // removal.
            if (!GuardArcAttributeEditor.this.deleteList.contains(guard)) {
              GuardArcAttributeEditor.this.deleteList.add(guard);
              GuardArcAttributeEditor.this.txtList.get(i).setEnabled(false);
            } else {
              GuardArcAttributeEditor.this.deleteList.remove(guard);
              GuardArcAttributeEditor.this.txtList.get(i).setEnabled(true);
            }
          }
        });
        this.btnLst.add(btn);
        btn.setName(new StringBuilder().append(i).toString());
        i++;
      }

      // then add all text fields to the left panel
      left.add(TableLayout.getMultiSplitVertical(this.txtList,
          150.0, 3), "0,0");

      // then add all buttons to the right panel
      right.add(TableLayout.getMultiSplitVertical(this.btnLst,
          TableLayout.PREFERRED, 0), "0,0");

      // finally put the left and the right panel side by side
      this.jp.add(TableLayout.getSplit(left, right,
          TableLayout.PREFERRED, TableLayout.PREFERRED), "0,0");
    }

    else {
      this.jp.add(noGuard, "0,0");
    }
  }

  /*
   * (non-Javadoc)
   * @see
   * org.graffiti.plugin.editcomponent.AbstractValueEditComponent#setValue()
   */
  public void setValue() {
    // Both lists are null until a view with at least one guard has been built, so there is nothing
    // to apply before then.
    if (this.deleteList == null || this.changeList == null)
      return;
    if (this.getDisplayable() instanceof GuardArcAttribute) {

      // Deletions run first and drop any pending change to the same guard, so a deleted guard is
      // not re-added by changeGuardValue.
      for (Guard guard : this.deleteList) {
        ((GuardArcAttribute) this.getDisplayable()).removeGuard(guard);
        if (this.changeList.containsKey(guard)) {
          this.changeList.remove(guard);
        }
      }

      // Each change re-adds the guard at the end, so changed guards move after unchanged ones.
      // Fields recorded with their guard's own value are no change and are skipped.
      for (Iterator<Guard> it = this.changeList.keySet().iterator(); it
          .hasNext();) {
        Guard guard = it.next();
        if (!guard.getValue().toString().equals(this.changeList.get(guard)))
          ((GuardArcAttribute) this.getDisplayable()).changeGuardValue(guard,
              this.changeList.get(guard));

      }
    }
  }
}
