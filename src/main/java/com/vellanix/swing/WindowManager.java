package com.vellanix.swing;

import java.awt.Window;
import java.util.Vector;

/**
 * The application's open windows.
 */
public class WindowManager {
	private static Vector mvctWindow = new Vector();

	public static void addWindow(Window wnd) {
		mvctWindow.addElement(wnd);
	}

	public static void removeWindow(Window wnd) {
		mvctWindow.removeElement(wnd);
	}

	/**
	 * Return the registered window of exactly that class, or null.
	 */
	public static Window getWindow(Class cls) {
		for (int i = 0; i < mvctWindow.size(); i++) {
			Window wnd = (Window) mvctWindow.elementAt(i);
			if (wnd.getClass() == cls) return wnd;
		}
		return null;
	}

	/**
	 * Drop the windows that are no longer displayable.
	 */
	public static void refresh() {
		for (int i = mvctWindow.size() - 1; i >= 0; i--) {
			if (!((Window) mvctWindow.elementAt(i)).isDisplayable()) mvctWindow.removeElementAt(i);
		}
	}
}
