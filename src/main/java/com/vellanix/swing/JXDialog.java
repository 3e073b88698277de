/*
 * Base class for dialogs whose owner is the frame around a given component, with window open and
 * close events routed to overridable hooks. On open, it asks WindowManager for a window of the
 * same concrete class. If one exists, that window is focused and this dialog is disposed.
 * Otherwise this dialog is registered, and it is unregistered again when it closes.
 */
package com.vellanix.swing;

import com.vellanix.util.Global;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public abstract class JXDialog extends JDialog {
	public JXDialog(Component parent, boolean bModal) {
		super(JOptionPane.getFrameForComponent(parent), bModal);
		this.addWindowListener(new WindowAdapter() {
		      public void windowClosed(WindowEvent e) {
		        onClosed();
		      }
		      
		      public void windowOpened(WindowEvent e) {
		        onOpened();
		      }
		    });
	}
	
	/**
	 * The refresh runs before the lookup, so the class check works on WindowManager's refreshed
	 * list.
	 */
	protected void onOpened() {
		WindowManager.refresh();
	      Window wnd = WindowManager.getWindow(getClass());
	      if (wnd != null) {
	        wnd.requestFocus();
	        // The return skips afterOpen, so a disposed duplicate never runs subclass setup.
	        dispose();
	        return;
	      }
	      else {
	        WindowManager.addWindow(this);
	      }
	      try {
	        afterOpen();
	      }
	      catch (Exception e) {
	        // A failure in afterOpen is shown to the user, and the dialog is disposed; disposing
	        // fires windowClosed, so onClosed unregisters it.
	        MessageBox.showMessageDialog(this, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
	        dispose();
	      }
	}

	protected void onClosed() {
		WindowManager.removeWindow(this);
	}
	
	protected void afterOpen() throws Exception {
	}

	public void updateLanguage() throws Exception {
	}
}
