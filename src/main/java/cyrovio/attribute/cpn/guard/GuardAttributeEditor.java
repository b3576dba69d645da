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
 * This class is the editor for the {@link GuardAttribute} in the
 * Attribute-View.
 * Here you can see every guard with its value in
 * single text-fields, where the value can be changed.
 * Additionally, there are buttons next to the single guards, in order to delete
 * the guard
 * 
 *
 */
public class GuardAttributeEditor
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
   * only the {@link GuardAttributeEditor#noGuard} is shown.
   * @param disp Displayable which is used for this attribute
   */
  public GuardAttributeEditor(Displayable disp) {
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
   * GuardAttributeEditor#jp}).
   */
  public void setEditFieldValue() {
    // at first remove all existing elements in the jp
    this.jp.removeAll();

    // 2 column panels needs to be crated
    final JPanel left = new JPanel();
    final JPanel right = new JPanel();

    // Assumes the displayable is a GuardAttribute; another type throws ClassCastException.
    GuardAttribute attribute = (GuardAttribute) getDisplayable();
    // create a text field and a remove button for every guard
    if (attribute.getGuards().size() > 0) {
      // Rebuilding resets all pending changes and deletions.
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
        // The index stored as the field name links the field's listeners to guardLst.
        jt.setName(new StringBuilder().append(i).toString());
        // Pressing Enter stores the field text as a pending change for setValue.
        jt.addActionListener(new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {

            final Guard guard = GuardAttributeEditor.this.guardLst.get(Integer
                .parseInt(((JTextField) e.getSource()).getName()));
            GuardAttributeEditor.this.changeList.put(guard, ((JTextField) e
                .getSource()).getText());

          }
        });
        // Any property change also stores the text, so the value may be recorded before Enter is
        // pressed.
        jt.addPropertyChangeListener(new PropertyChangeListener() {

          @Override
          public void propertyChange(PropertyChangeEvent evt) {

            final Guard guard = GuardAttributeEditor.this.guardLst.get(Integer
                .parseInt(((JTextField) evt.getSource()).getName()));
            GuardAttributeEditor.this.changeList.put(guard, ((JTextField) evt
                .getSource()).getText());

          }

        });

        this.txtList.add(jt);
        JButton btn = new JButton("remove");
        btn.addActionListener(new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            // The index comes from the button name set in the loop before any click can happen.
            int i = Integer.parseInt(((JButton) e.getSource()).getName());
            final Guard guard = GuardAttributeEditor.this.guardLst.get(i);
            // Clicking toggles the mark; a marked guard's field is disabled.
            if (!GuardAttributeEditor.this.deleteList.contains(guard)) {
              GuardAttributeEditor.this.deleteList.add(guard);
              GuardAttributeEditor.this.txtList.get(i).setEnabled(false);
            } else {
              GuardAttributeEditor.this.deleteList.remove(guard);
              GuardAttributeEditor.this.txtList.get(i).setEnabled(true);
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
    // Without a built guard list there are no pending edits to apply.
    if (this.deleteList == null || this.changeList == null)
      return;
    if (this.getDisplayable() instanceof GuardAttribute) {

      // Deletions are applied first, and a deleted guard's pending change is discarded so it is
      // not restored.
      for (Guard guard : this.deleteList) {
        ((GuardAttribute) this.getDisplayable()).removeGuard(guard);
        if (this.changeList.containsKey(guard)) {
          this.changeList.remove(guard);
        }
      }

      // Remaining changes each move the changed guard to the end of the attribute; fields
      // recorded with their guard's own value are no change and are skipped.
      for (Iterator<Guard> it = this.changeList.keySet().iterator(); it
          .hasNext();) {
        Guard guard = it.next();
        if (!guard.getValue().toString().equals(this.changeList.get(guard)))
          ((GuardAttribute) this.getDisplayable()).changeGuardValue(guard,
              this.changeList.get(guard));

      }
    }
  }
}
