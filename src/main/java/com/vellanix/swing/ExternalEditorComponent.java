package com.vellanix.swing;

import java.awt.event.ActionListener;

/**
 * A cell editor component of the caller's own, such as a lookup field. It fires an action when
 * its value is chosen, which ends editing.
 */
public interface ExternalEditorComponent
{
  public Object getValue();

  public void setValue(Object value);

  /**
   * Return the text that shows the value in a rendered cell.
   */
  public String getText();

  public void addActionListener(ActionListener listener);

  public void removeActionListener(ActionListener listener);
}
