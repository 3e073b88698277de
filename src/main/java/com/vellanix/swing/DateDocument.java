package com.vellanix.swing;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a JXDate. It takes only text that fits its format: digits where the format has
 * 'd', 'M' or 'y', the format's own characters elsewhere, and no longer than the format. After
 * every change iDValue, iMValue and iYValue hold the day, month and year of a complete, valid
 * date, else 0.
 */
public class DateDocument extends PlainDocument
{
	public int		iDValue		= 0;
	public int		iMValue		= 0;
	public int		iYValue		= 0;
	
	private JTextField	mtxtParent;
	private String		mstrFormat	= "dd/MM/yyyy";
	
	public DateDocument(JTextField txtParent)
	{
		mtxtParent	= txtParent;
	}
	
	public void setFormat(String strFormat)
	{
		mstrFormat	= strFormat;
		updateValues();
	}
	public String getFormat()
	{
		return mstrFormat;
	}
	
	public void insertString(int iOffset, String str, AttributeSet a) throws BadLocationException
	{
		if(str == null) return;
		String	strText	= getAllText();
		if(!fitsFormat(strText.substring(0, iOffset) + str + strText.substring(iOffset)))
		{
			UIManager.getLookAndFeel().provideErrorFeedback(mtxtParent);
			return;
		}
		super.insertString(iOffset, str, a);
		updateValues();
	}
	public void remove(int iOffset, int iLength) throws BadLocationException
	{
		super.remove(iOffset, iLength);
		updateValues();
	}
	
	private boolean fitsFormat(String strText)
	{
		if(strText.length() > mstrFormat.length()) return false;
		for(int i = 0; i < strText.length(); i++)
		{
			char	chr		= strText.charAt(i);
			char	chrFormat	= mstrFormat.charAt(i);
			boolean	bDigit	= chrFormat == 'd' || chrFormat == 'M' || chrFormat == 'y';
			if(bDigit ? (chr < '0' || chr > '9') : chr != chrFormat) return false;
		}
		return true;
	}
	
	private void updateValues()
	{
		iDValue	= iMValue	= iYValue	= 0;
		String	strText	= getAllText();
		if(strText.length() != mstrFormat.length() || !fitsFormat(strText)) return;
		int	iDay	= getField(strText, 'd');
		int	iMonth	= getField(strText, 'M');
		int	iYear	= getField(strText, 'y');
		Calendar	cal	= new GregorianCalendar();
		cal.setLenient(false);
		cal.clear();
		cal.set(iYear, iMonth - 1, iDay);
		try
		{
			cal.getTime();
		}
		catch(IllegalArgumentException e)
		{
			return;
		}
		iDValue	= iDay;
		iMValue	= iMonth;
		iYValue	= iYear;
	}
	
	/**
	 * The number made of the digits at the places where the format has chrField, or 0.
	 */
	private int getField(String strText, char chrField)
	{
		int	iValue	= 0;
		for(int i = 0; i < mstrFormat.length(); i++)
		{
			if(mstrFormat.charAt(i) == chrField) iValue = iValue * 10 + (strText.charAt(i) - '0');
		}
		return iValue;
	}
	
	private String getAllText()
	{
		try
		{
			return getText(0, getLength());
		}
		catch(BadLocationException e)
		{
			return "";
		}
	}
}
