package com.vellanix.dictionary;

import com.vellanix.util.FileUtil;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * This class is used to define dictionary of application.
 * These languages are defined before using the application.
 * The default language selected when running program is
 * Vietnamese language. This class also define method of 
 * getting resources.
 */

public class DefaultDictionary {
	private static final String DICTIONARY_INFO = "/com/vellanix/dictionary/Dictionary.txt";
	/**
	 * This must stay above the static block, because static initializers run in textual order and
	 * the block below already uses the map.
	 */
	private static Properties dictionaryProperties = new Properties();
	private static Dictionary currentDictionary;
	private static String currentLanguageKey = null;

	/* Load all dictionaries and select Vietnamese as the current language
	 * when the class is initialized */
	
	static {         
        // Loading must come first: setCurrentLanguage looks the key up in the map filled here. If
        // "VN" is absent, an empty Dictionary is used instead.
        loadDictionary(); 
        setCurrentLanguage("VN"); 
    }

	/**
	 * This method is used to get all kind of languages that the application
	 * support. When there is a new language, the application has to get it and load 
	 * the dictionary in order to define new language
	 */
    public static void loadDictionary() {
        InputStream input = null;
    	try {
    		input 	= 	DefaultDictionary.class.getResourceAsStream(DICTIONARY_INFO);
    		/* Load the property which includes the language code, language
    		 * name and maps to the dictionary path that contains key and 
    		 * language for each of these languages and code */
			dictionaryProperties.load(input);
			// Each entry maps a language code to "Language,iconPath,fileName". For example,
			// "English,/en.gif,/en.txt" gives language "English", icon "/en.gif" and file
			// "/en.txt".
			Enumeration keys = dictionaryProperties.keys();
			while(keys.hasMoreElements()) {
				String strKey 		= 	(String)keys.nextElement();
				String strValue		= 	dictionaryProperties.getProperty(strKey);
				// Splitting on the first and last comma lets the icon path contain commas. An
				// entry with no comma makes substring throw, and the catch below then ends the
				// whole loop.
				int firstIndex 		= 	strValue.indexOf(",");
				int lastIndex 		= 	strValue.lastIndexOf(",");
				String strLanguage 	= 	strValue.substring(0, firstIndex);
				String strIconPath 	= 	strValue.substring(firstIndex + 1, lastIndex);
				String strFileName 	= 	strValue.substring(lastIndex + 1);
				addDictionary(strFileName, strKey, strLanguage, strIconPath);
			}
		} catch (Exception e) {
			// Failures are only printed. Entries loaded before the failure stay registered, and
			// the current language falls back to an empty Dictionary.
			e.printStackTrace();
		}finally {
			FileUtil.safeClose(input);
		}
	}

	/**
	 * Add a few of properties for a specified language code including key of language,
	 * icon path, and the dictionary path which is used to refer to mapping elements
	 * @param strFileName The resource path of the dictionary file
	 * @param strKey the key that is used to specify language code
	 * @param strLanguage The language string in order to show out to user interface
	 * @param strIconPath The icon path that represent for the language
	 */
	public static void addDictionary(String strFileName, String strKey,
			String strLanguage, String strIconPath) {
		InputStream input=null;
		try {
     		input 	= 	DefaultDictionary.class.getResourceAsStream(strFileName);
			Dictionary dic = new Dictionary(input);
			dic.setLanguage(strLanguage);
			dic.setIconPath(strIconPath);
			// This replaces the raw "Language,icon,file" string with the loaded Dictionary, so
			// getDictionary can cast the stored value.
			dictionaryProperties.remove(strKey);
			dictionaryProperties.put(strKey, dic);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			FileUtil.safeClose(input);
		}

	}

	/**
	 * Retrieve the dictionary that is corresponding to key string as argument in 
	 * retrieval method
	 * @param strKey the key that is refered to the language 
	 * @return dic a specific dictionary which is identified by specific language,
	 * or an empty dictionary if none is registered
	 */
	public static Dictionary getDictionary(String strKey) {
		// Never returns null, so currentDictionary is always set after setCurrentLanguage. An entry
		// whose file did not load still holds its raw string and counts as absent.
		Object dic = dictionaryProperties.get(strKey);
		if (!(dic instanceof Dictionary)) {
			dic = new Dictionary();
		}
		return (Dictionary) dic;
	}

	/**
	 * Get the supported language that is defined in application
	 * @return the supported language array strReturn
	 */
	public static String[] getSupportedLanguage() {
		// The codes come back in Hashtable order, not sorted.
		Object[] objLang = dictionaryProperties.keySet().toArray();
		String[] strReturn = new String[objLang.length];
		for (int i = 0; i < objLang.length; i++) {
			strReturn[i] = objLang[i].toString();
		}
		return strReturn;
	}

	/**
	 * Specify the current language of application
	 * @param strKey the language key which need to specified
	 */
	public static void setCurrentLanguage(String strKey) {
		// The key is stored even when no dictionary is registered for it, so getCurrentLanguage
		// still reports it.
		currentLanguageKey = strKey;
		currentDictionary = getDictionary(currentLanguageKey);
	}

	/**
	 * Get the current language of application that is currently used in application
	 * @return the current language that is used in application currentLanguageKey
	 */
	public static String getCurrentLanguage() {
		return currentLanguageKey;
	}

	/**
	 * Get the child dictionary of current dictionary, it is retrieved by
	 * passing the dictionary path that is specified above
	 * @param strPath the string path that is used to refer to current dictionary
	 * @return the child dictionary that the current dictionary is refered to
	 */
	public static Dictionary getChildDictionary(String strPath) {
		// An unknown path yields an empty Dictionary rather than null.
		DictionaryNode node = currentDictionary.getNode(strPath);
		if (node == null) {
			return new Dictionary();
		} else {
			return new Dictionary(node);
		}
	}

	/**
	 * Create a button whose text and mnemonic come from the current dictionary
	 * @param strKey the button path, it is refered to current dictionary
	 * @return a button that is created 
	 */
	public static JButton createButton(String strKey) {
		JButton btn = new JButton();
		applyButton(btn, strKey);
		return btn;
	}
	
	/**
	 * Create a menu whose text and mnemonic come from the current dictionary
	 * @param strKey the button path, it is refered to current dictionary
	 * @return a menu button that is created
	 */
	public static JMenu createMenu(String strKey) {
		JMenu mnu = new JMenu();
		applyButton(mnu, strKey);		
		return mnu;		
	}

	/**
	 * Create a menu item whose text and mnemonic come from the current dictionary
	 * @param strKey The dictionary path that is used to identify menu item
	 * @return the menu item which is created
	 */
	public static JMenuItem createMenuItem(String strKey) {
		JMenuItem mnu = new JMenuItem();
		applyButton(mnu, strKey);		
		return mnu;
	}

	
	/**
	 * Apply the text of the current dictionary to the button, and set its
	 * mnemonic from the "Mnemonic." entry of the key if present
	 * @param btn the button, such as a button, menu or menu item
	 * @param strKey the string key that is refered to the current dictionary
	 */
	public static void applyButton(AbstractButton btn, String strKey) {
		btn.setText(getString(strKey));
		// The mnemonic lives under a parallel key. For example, "File.Open" reads its mnemonic
		// from "Mnemonic.File.Open".
		String strMnemonic = getString("Mnemonic." + strKey);
		if (!strMnemonic.equals("")) {
			// Only the first character is used, and an empty entry leaves the mnemonic unset.
			btn.setMnemonic(strMnemonic.charAt(0));
		}
		
	}

	/**
	 * Get the text of the key from the current dictionary
	 * @param strKey is used to pass for the current dictionary
	 * @return string which is converted from argument
	 */
	public static String getString(String strKey) {
		return currentDictionary.getString(strKey);
	}

	/**
	 * Get the text of the key from the current dictionary
	 * @param strKey is used to pass for the current dictionary
	 * @param strPar The parameter which is supplemented to language element 
	 * @return string which is converted from argument
	 */
	public static String getString(String strKey, String strPar) {
		return currentDictionary.getString(strKey, strPar);
	}

	/**
	 * Get the text of the key from the current dictionary
	 * @param strKey is used to pass for the current dictionary
	 * @param strPar1 The parameter 1 which is supplemented to language element 
	 * @param strPar2 The parameter 2 which is supplemented to language element
	 * @return string which is converted from argument
	 */
	public static String getString(String strKey, String strPar1, String strPar2) {
		return currentDictionary.getString(strKey, strPar1, strPar2);
	}

	/**
	 * Get the text of the key from the current dictionary
	 * @param strKey is used to pass for the current dictionary
	 * @param strPar the array of string parameter which is supplemented to language element 
	 * @return string which is converted from argument
	 */
	public static String getString(String strKey, String[] strPar) {

		return currentDictionary.getString(strKey, strPar);
	}
}
