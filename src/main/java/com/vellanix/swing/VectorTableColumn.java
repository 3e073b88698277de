/*
 * Supplies a JTable column whose editor and renderer are chosen per cell. Each call asks the
 * owning VectorTable for a cell-specific component and falls back to the column's default editor,
 * which starts as a JTextField. The editor loads the cell value into that component and remembers
 * it in mcmpCurrentEditor. getCellEditorValue reads it back when editing stops, so both calls work
 * on the same component. The renderer builds a fresh checkbox, password field, button or label
 * modelled on the editor type, and combo boxes translate between stored keys in mvctValue and the
 * displayed items at the same index.
 */
package com.vellanix.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Format;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

public class VectorTableColumn
extends    TableColumn
{
  /**
   * Background of selected but unfocused cells. It is static, so every column shares it, while
   * each column holds its own FOCUSED_COLOR, used both for the focused cell and for the open
   * editor.
   */
  public static Color SELECTED_COLOR = new Color(204, 204, 255);
  public Color        FOCUSED_COLOR  = new Color(150, 190, 190);

  private class VectorTableCellEditor
    extends    AbstractCellEditor
    implements TableCellEditor, ActionListener
  {
    /**
     * Turns the editor's state back into the value stored in the table, by the type of the
     * component set up by the last getTableCellEditorComponent call; toggle buttons yield "TRUE"
     * or "FALSE", and any unhandled component type yields an empty string.
     */
    public Object getCellEditorValue()
    {
      if (mcmpCurrentEditor instanceof ExternalEditorComponent)
      {
        return ((ExternalEditorComponent)
                mcmpCurrentEditor).getValue();
      }
      else
      if (mcmpCurrentEditor instanceof JTextComponent)
      {
        return ((JTextComponent) mcmpCurrentEditor).getText();
      }
      else
      if (mcmpCurrentEditor instanceof JToggleButton)
      {
        if (((JToggleButton) mcmpCurrentEditor).isSelected())
        {
          return "TRUE";
        }
        else
        {
          return "FALSE";
        }
      }
      else
      if (mcmpCurrentEditor instanceof JComboBox)
      {
        // With a key vector, the selected index picks the stored key rather than the shown item:
        // with mvctValue ["A","B"] and items ["Apple","Banana"], choosing Banana returns "B". No
        // selection gives an empty string.
        int iSelected = ((JComboBox) mcmpCurrentEditor).getSelectedIndex();

        if (iSelected < 0)
        {
          return "";
        }
        else
        if (mvctValue == null)
        {
          // Without keys the shown item itself is stored, so the cast expects String items and
          // would throw ClassCastException on any other kind.
          return (String) ((JComboBox) mcmpCurrentEditor).getSelectedItem();
        }
        else
        {
          return (String) mvctValue.elementAt(iSelected);
        }
      }

      return "";
    }

    public Component getTableCellEditorComponent(
      JTable  table,
      Object  mValue,
      boolean bSelected,
      int     iRow,
      int     iColumn)
    {
      // Starting an edit on the last row asks the parent to add a row when inserts are allowed, so
      // entry can continue below.
      if (mtblParent.isAllowInsert() &&
          iRow >= mtblParent.getRowCount() - 1)
      {
        mtblParent.addRow();
      }

      // A per-cell component from the parent takes precedence; null means the column default
      // mcmpEditor is used.
      mcmpCurrentEditor =
        mtblParent.getCellEditorComponent(iRow, iColumn);

      if (mcmpCurrentEditor == null)
      {
        mcmpCurrentEditor = mcmpEditor;
      }

      // A disabled component yields null, so the cell gets no editor component.
      if (mcmpCurrentEditor.isEnabled() == false)
      {
        return null;
      }

      // Null becomes an empty string and non-String values go through the formatter, so value is
      // never null in the branches below.
      Object value  = mValue;

      if (value == null)
      {
        value = "";
      }
      else
      if (mfmtFormatter != null && value instanceof String == false)
      {
        value = mfmtFormatter.format(value);
      }

      // Listeners are removed before being added because the same component is reused for each
      // edit; adding alone would register this editor again on every edit and stop editing several
      // times per action.
      if (mcmpCurrentEditor instanceof ExternalEditorComponent)
      {
        ((ExternalEditorComponent) mcmpCurrentEditor).setValue(value);
        ((ExternalEditorComponent) mcmpCurrentEditor).removeActionListener(this);
        ((ExternalEditorComponent) mcmpCurrentEditor).addActionListener(this);
      }
      else
      if (mcmpCurrentEditor instanceof JTextComponent)
      {
        ((JTextComponent) mcmpCurrentEditor).setText(value.toString());

        // Pressing Enter in a text field fires an action, which commits the edit through
        // actionPerformed.
        if (mcmpCurrentEditor instanceof JTextField)
        {
          ((JTextField) mcmpCurrentEditor).removeActionListener(this);
          ((JTextField) mcmpCurrentEditor).addActionListener(this);
        }
        else
        if (mcmpCurrentEditor instanceof JPasswordField)
        {
          ((JPasswordField) mcmpCurrentEditor).removeActionListener(this);
          ((JPasswordField) mcmpCurrentEditor).addActionListener(this);
        }
      }
      else
      if (mcmpCurrentEditor instanceof JToggleButton)
      {
        // Numeric values map to booleans: 0 is false, anything else true
        try
        {
          // If parsing fails the text is kept, so for non-numeric text only a trimmed "true" in
          // any case selects the box; "yes", for example, leaves it clear.
          int iValue = Integer.parseInt(value.toString());

          if (iValue == 0)
          {
            value = "FALSE";
          }
          else
          {
            value = "TRUE";
          }
        }
        catch (Exception e)
        {
        }

        ((JToggleButton) mcmpCurrentEditor).
          setSelected(Boolean.valueOf(value.toString().trim()).booleanValue());
        ((JToggleButton) mcmpCurrentEditor).
          setHorizontalAlignment(SwingConstants.CENTER);
        ((JToggleButton) mcmpCurrentEditor).removeActionListener(this);
        ((JToggleButton) mcmpCurrentEditor).addActionListener(this);
      }
      else
      if (mcmpCurrentEditor instanceof JComboBox)
      {
        Vector vctKey = mvctValue;

        if (vctKey != null)
        {
          // The stored key's index in mvctValue is selected in the combo; a key that is missing or
          // beyond the item count leaves the previous selection in place.
          int iSelected = vctKey.indexOf(value);

          if (iSelected >= 0 &&
              iSelected < ((JComboBox) mcmpCurrentEditor).getItemCount())
          {
            ((JComboBox) mcmpCurrentEditor).setSelectedIndex(iSelected);
          }
        }
        else
        {
          ((JComboBox) mcmpCurrentEditor).setSelectedItem(value);
        }
      }

      // The Enter/Tab listener is re-registered without duplicates, as with the action listeners
      // above.
      mcmpCurrentEditor.removeKeyListener(lsnEditKey);
      mcmpCurrentEditor.addKeyListener(lsnEditKey);

      mcmpCurrentEditor.setFont(mtblParent.getFont());
      mcmpCurrentEditor.setForeground(mtblParent.getForeground());

      // External editors keep their own colours and border; others get the focus colour and a flat
      // border, with 2 pixels of side padding for text fields to match the rendered labels.
      if (!(mcmpCurrentEditor instanceof ExternalEditorComponent))
      {
        mcmpCurrentEditor.setBackground(FOCUSED_COLOR);

        if (mcmpCurrentEditor instanceof JTextField)
        {
          mcmpCurrentEditor.setBorder(new EmptyBorder(0, 2, 0, 2));
        }
        else
        {
          mcmpCurrentEditor.setBorder(new EmptyBorder(0, 0, 0, 0));
        }
      }

      // The parent adjusts the component for this cell after the column defaults are applied, so
      // its settings win.
      mtblParent.applyCellRendererComponent(mcmpCurrentEditor, iRow, iColumn);

      return mcmpCurrentEditor;
    }

    /**
     * Fired by the text field, toggle button or external editor; ending the edit makes the table
     * read getCellEditorValue.
     */
    public void actionPerformed(ActionEvent e)
    {
      fireEditingStopped();
    }
  }

  private class VectorTableCellRenderer
    implements   TableCellRenderer
  {
    /**
     * Builds a new component on each call, choosing its kind from the component the cell would be
     * edited with, so each cell looks like its editor.
     */
    public Component getTableCellRendererComponent(
      JTable  table,
      Object  mValue,
      boolean bSelected,
      boolean bFocus,
      int     iRow,
      int     iColumn)
    {
      Object mReturn  = mValue;

      if (mReturn == null)
      {
        mReturn = "";
      }

      // Non-empty Strings are parsed and reformatted so stored text shows in canonical form, e.g.
      // "1000" with a grouping formatter shows "1,000"; on a parse failure the raw text is shown.
      // Other values are formatted, as in the editor.
      if (mReturn.equals("") == false &&
          mfmtFormatter != null)
      {
        Object mExtra = mReturn;

        if (mReturn instanceof String)
        {
          try
          {
            mExtra   = mfmtFormatter.parseObject((String) mReturn);
            mReturn = mfmtFormatter.format(mExtra);
          }
          catch (Exception e)
          {
            e.printStackTrace();

          }

        }
        else
        {
          mReturn = mfmtFormatter.format(mReturn);
        }

      }

      JComponent cmpPreEditor;

      // Same lookup as the editor: the per-cell component first, then the column default.
      if ((cmpPreEditor = mtblParent.getCellRendererComponent(iRow, iColumn)) == null)
      {
        cmpPreEditor = mcmpEditor;
      }

      if (cmpPreEditor instanceof JComboBox)
      {
        Vector vctKey = mvctValue;

        if (vctKey != null)
        {
          // Maps the stored key to the combo item text at the same index, e.g. "B" shows "Banana";
          // an unknown key shows the raw value.
          int iSelected = vctKey.indexOf(mReturn);

          if (iSelected >= 0 &&
              iSelected < ((JComboBox) cmpPreEditor).getItemCount())
          {
            mReturn = ((JComboBox) cmpPreEditor).getItemAt(iSelected).toString();
          }
        }
      }

      JComponent cmpRenderer = null;

      if (cmpPreEditor instanceof JToggleButton)
      {
        try
        {
          // Same numeric-to-boolean mapping as the editor, but here the text is not trimmed before
          // Boolean.valueOf.
          int iValue = Integer.parseInt(mReturn.toString());

          if (iValue == 0)
          {
            mReturn = "FALSE";
          }
          else
          {
            mReturn = "TRUE";
          }
        }
        catch (Exception e)
        {
        }

        cmpRenderer = new JCheckBox();

        ((JToggleButton) cmpRenderer).
          setSelected(Boolean.valueOf(mReturn.toString()).booleanValue());
        ((JToggleButton) cmpRenderer).
          setHorizontalAlignment(SwingConstants.CENTER);
      }
      else
      if (cmpPreEditor instanceof JPasswordField)
      {
        // A password field as renderer keeps the value masked in the cell.
        cmpRenderer = new JPasswordField();
        ((JPasswordField) cmpRenderer).setHorizontalAlignment(miAlignment);
        ((JPasswordField) cmpRenderer).setText(mReturn.toString());
      }
      else
      if (cmpPreEditor instanceof ExternalEditorComponent)
      {
        // The editor is shared with the cell being edited, so its value is put back afterwards.
        cmpRenderer = new JButton();
        Object mEdited = ((ExternalEditorComponent) cmpPreEditor).getValue();
        ((ExternalEditorComponent) cmpPreEditor).setValue(mReturn);
        ((JButton) cmpRenderer).setText(((ExternalEditorComponent) cmpPreEditor).getText());
        ((ExternalEditorComponent) cmpPreEditor).setValue(mEdited);
      }
      else
      {
        cmpRenderer = new JLabel();
        ((JLabel) cmpRenderer).setHorizontalAlignment(miAlignment);
        ((JLabel) cmpRenderer).setText(mReturn.toString());
      }

      cmpRenderer.setFont(mtblParent.getFont());
      cmpRenderer.setForeground(mtblParent.getForeground());

      if (!(cmpPreEditor instanceof ExternalEditorComponent))
      {
        // Focus wins over selection, so the focused cell matches the colour of an open editor;
        // setOpaque is needed for a label to paint its background at all.
        if (bFocus)
        {
          cmpRenderer.setBackground(FOCUSED_COLOR);
        }
        else if (bSelected)
        {
          cmpRenderer.setBackground(SELECTED_COLOR);
        }
        else
        {
          cmpRenderer.setBackground(mtblParent.getBackground());
        }

        cmpRenderer.setOpaque(true);

        // The 2-pixel side padding matches the editor's text field border, so text does not shift
        // when editing starts.
        if (cmpRenderer instanceof JLabel ||
            cmpRenderer instanceof JPasswordField)
        {
          cmpRenderer.setBorder(new EmptyBorder(0, 2, 0, 2));
        }
        else
        {
          cmpRenderer.setBorder(null);
        }
      }

      mtblParent.applyCellRendererComponent(cmpRenderer, iRow, iColumn);

      return cmpRenderer;
    }
  }

  public boolean          mbHeaderSort = true;
  public String           mstrDefaultValue = "";
  /**
   * When set, the editor shows non-String values formatted and the renderer parses and reformats
   * stored text.
   */
  public Format           mfmtFormatter;
  public VectorTable      mtblParent;
  /**
   * Default editor for cells the parent gives no component for; its type also decides how such
   * cells render.
   */
  public JComponent       mcmpEditor;
  /**
   * Horizontal alignment used only by the label and password field renderers.
   */
  public int              miAlignment = SwingConstants.LEFT;
  /**
   * Component of the edit in progress: set at the start of each edit and read by
   * getCellEditorValue, so it serves one cell at a time.
   */
  private JComponent      mcmpCurrentEditor;
  private Vector          mvtRowEditor;
  private KeyListener lsnEditKey;
  /**
   * Stored keys parallel to the combo box items, index for index; null means the combo items
   * themselves are stored.
   */
  public Vector           mvctValue;
  public boolean            mbEditable;
  /**
   * Installs the inner editor and renderer into TableColumn's inherited cellEditor and
   * cellRenderer fields, so the table reaches them through the standard TableColumn getters.
   */
  public  VectorTableColumn(VectorTable tblParent)
  {
    cellEditor   = new VectorTableCellEditor();
    cellRenderer = new VectorTableCellRenderer();
    mcmpEditor   = new JTextField();
    mtblParent   = tblParent;
    // Key handling added to every editor component. Enter commits, moves on through editNextColumn
    // and consumes the key so the table does not act on it too.
    lsnEditKey   = new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        char chrKeyChar = e.getKeyChar();

        if (chrKeyChar == '\n')
        {
          cellEditor.stopCellEditing();
          mtblParent.editNextColumn();
          e.consume();
        }
        else
        if (chrKeyChar == '\t')
        {
          // Tab commits the edit, then the event is passed to the table so its own key handling
          // performs the move.
          cellEditor.stopCellEditing();
          mtblParent.dispatchEvent(e);
        }
      }
    };
  }
}
