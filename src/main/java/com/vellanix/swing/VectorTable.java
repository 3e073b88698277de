package com.vellanix.swing;

import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A table whose rows are vectors and whose columns are VectorTableColumns. Each column added gets
 * its own column in the model.
 */
public class VectorTable
extends    JTable
{
  private boolean mbAllowInsert = false;
  private int     miEditingRow = -1;
  private int     miEditingColumn = -1;

  public VectorTable()
  {
    super(new DefaultTableModel());
    setAutoCreateColumnsFromModel(false);
  }

  public void addColumn(TableColumn column)
  {
    column.setModelIndex(getModel().getColumnCount());
    ((DefaultTableModel) getModel()).addColumn(column.getHeaderValue());
    super.addColumn(column);
  }

  public boolean isAllowInsert()
  {
    return mbAllowInsert;
  }

  public void setAllowInsert(boolean bAllowInsert)
  {
    mbAllowInsert = bAllowInsert;
  }

  /**
   * Append a row holding each VectorTableColumn's default value.
   */
  public void addRow()
  {
    Vector vctRow = new Vector();
    vctRow.setSize(getModel().getColumnCount());

    for (int i = 0; i < getColumnCount(); i++)
    {
      TableColumn column = getColumnModel().getColumn(i);

      if (column instanceof VectorTableColumn)
      {
        vctRow.setElementAt(((VectorTableColumn) column).mstrDefaultValue, column.getModelIndex());
      }
    }

    ((DefaultTableModel) getModel()).addRow(vctRow);
  }

  /**
   * Remembers the cell being edited, for editNextColumn.
   */
  public boolean editCellAt(int iRow, int iColumn, EventObject e)
  {
    miEditingRow = iRow;
    miEditingColumn = iColumn;
    return super.editCellAt(iRow, iColumn, e);
  }

  /**
   * Start editing the next column of the row last edited, or the first column of the next row
   * after the last column.
   */
  public void editNextColumn()
  {
    int iRow = miEditingRow;
    int iColumn = miEditingColumn + 1;

    if (iColumn >= getColumnCount())
    {
      iColumn = 0;
      iRow++;
    }

    if (iRow < 0 || iRow >= getRowCount())
    {
      return;
    }

    changeSelection(iRow, iColumn, false, false);

    if (editCellAt(iRow, iColumn))
    {
      getEditorComponent().requestFocusInWindow();
    }
  }

  /**
   * Return the editor component of one cell, or null for the column's own.
   */
  public JComponent getCellEditorComponent(int iRow, int iColumn)
  {
    return null;
  }

  /**
   * Return the component that decides how one cell is rendered, or null for the column's own
   * editor.
   */
  public JComponent getCellRendererComponent(int iRow, int iColumn)
  {
    return null;
  }

  /**
   * Called with each cell's editor or renderer component before it is shown; a subclass styles
   * one cell here.
   */
  public void applyCellRendererComponent(JComponent cmp, int iRow, int iColumn)
  {
  }
}
