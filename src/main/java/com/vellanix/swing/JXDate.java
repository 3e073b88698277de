/*
 * A text field for dates whose document, a DateDocument, parses the text into day, month and year
 * values. On focus gain it remembers the text, and if any parsed part is not positive when focus
 * is lost or the text is read, that text comes back. backup, restore, isChanged and clearBackup
 * share one snapshot.
 */
package com.vellanix.swing;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class JXDate extends JTextField
{
	/**
	 * Text captured on focus gain, used as the revert value.
	 */
	private String	mstrOldValue		= null;
	
	private String	strCurrentValue	= null; 
	/**
	 * Tells an absent snapshot apart from a stored one.
	 */
	private boolean	bStored			= false;
	
	public JXDate()
	{
		setDocument(new DateDocument(this));
		setDisabledTextColor(Color.BLACK);
		addFocusListener(new FocusListener() 
		{
			public void focusGained(FocusEvent e)
			{
				mstrOldValue	= getText();
			}
			public void focusLost(FocusEvent e)
			{
				DateDocument	doc	= (DateDocument)getDocument();
				if(!getText().equals("") && (doc.iDValue <= 0 || doc.iMValue <= 0 || doc.iYValue <= 0))
					setText(mstrOldValue);
			}
		});
	}	
    
    public void backup()
    {
        strCurrentValue  = getText();
        bStored         = true;
    }
    public void restore()
    {
        // Without a snapshot the text is left as it is.
        if(!bStored) return;
        
        setText(strCurrentValue);
        clearBackup();
    }
    public boolean isChanged()
    {
        // With no snapshot, nothing counts as changed.
        if(!bStored) return false;
        return !strCurrentValue.equals(getText());
    }
    public void clearBackup()
    {
        strCurrentValue	= null;
        bStored			= false;
    }
	
	public void setFormat(String strFormat)
	{
		Document doc = getDocument();
		// The format lives in the document, so with any other document type it is not stored, and
		// getFormat returns null.
		if(doc != null && doc instanceof DateDocument)
		{
			((DateDocument)doc).setFormat(strFormat);
		}
	}
	public String getFormat()
	{
		Document doc = getDocument();
		if(doc != null && doc instanceof DateDocument)
			return ((DateDocument)doc).getFormat();
		return null;
	}
	public String getText()
	{
		DateDocument	doc	= (DateDocument)getDocument();
		// Reads also revert, so callers get the remembered text instead of a non-empty date with a
		// non-positive part.
		if(!super.getText().equals("") && (doc.iDValue <= 0 || doc.iMValue <= 0 || doc.iYValue <= 0))
			setText(mstrOldValue);
		return super.getText();
	}
}
