package com.vellanix.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageBox {
	/**
	 * Show the message of the exception in a message dialog of the given type.
	 */
	public static void showMessageDialog(Component parent, Exception e, String strTitle, int iType) {
		JOptionPane.showMessageDialog(parent, e.getMessage(), strTitle, iType);
	}
}
