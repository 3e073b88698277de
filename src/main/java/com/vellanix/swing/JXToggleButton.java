/*
 * Toggle button that can take a snapshot of its selected state, report whether the state differs
 * from that snapshot, and roll back to it. Until backup is called, restore does nothing and
 * isChanged returns false. Pressing Enter can also move focus to the next component.
 */
package com.vellanix.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JToggleButton;

public class JXToggleButton extends JToggleButton {
	public boolean bCurrentValue = false;
	private boolean bStored = false;
	private boolean nextFocusOnEnter = false;
	
	public JXToggleButton() {
		this.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
	}
	
	public JXToggleButton(String text) {
		super(text);
		this.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
	}

	public void backup() {
		// bCurrentValue holds the snapshot, and bStored marks it as valid.
		bCurrentValue = isSelected();
		bStored = true;
	}

	public void restore() {
		if(!bStored) {
			return;
		}
		
		setSelected(bCurrentValue);
		// Restoring uses up the snapshot, so a second restore is a no-op and isChanged returns
		// false until the next backup.
		clearBackup();
	}

	public boolean isChanged() {
		if(!bStored) {
			return false;
		}
		
		return((bCurrentValue != isSelected()));
	}

	public void clearBackup() {
		bStored = false;
	}
	
	private void this_keyPressed(KeyEvent e) {
		// Focus moves only when this was turned on through setNextFocusOnEnter; it is off by
		// default.
		if(e.getKeyCode() == KeyEvent.VK_ENTER && this.getNextFocusOnEnter() == true) {
			transferFocus();
		}
	}
	
	public void setNextFocusOnEnter(boolean value) {
		nextFocusOnEnter = value;
	}
	
	public boolean getNextFocusOnEnter() {
		return nextFocusOnEnter;
	}
}
