package com.vellanix.dictionary;

import com.vellanix.util.Global;
import com.vellanix.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The texts of one language, a tree of nodes addressed by dotted keys such as "File.Open".
 */
public class Dictionary {
	private DictionaryNode mnodRoot;
	private String mstrLanguage;
	private String mstrIconPath;

	/**
	 * An empty dictionary: every key gives "".
	 */
	public Dictionary() {
		mnodRoot = new DictionaryNode();
	}

	/**
	 * Read a dictionary file in Global.ENCODE, one "key=value" a line; blank lines and lines
	 * starting with '#' are skipped.
	 */
	public Dictionary(InputStream input) throws IOException {
		this();
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, Global.ENCODE));
		String strLine;
		while ((strLine = reader.readLine()) != null) {
			strLine = strLine.trim();
			int iIndex = strLine.indexOf('=');
			if (strLine.startsWith("#") || iIndex < 0) continue;
			DictionaryNode node = mnodRoot;
			String[] strNames = strLine.substring(0, iIndex).trim().split("\\.");
			for (int i = 0; i < strNames.length; i++) {
				node = node.addChild(strNames[i]);
			}
			node.setText(strLine.substring(iIndex + 1).trim());
		}
	}

	/**
	 * A dictionary rooted at node, whose keys are relative to it.
	 */
	public Dictionary(DictionaryNode node) {
		mnodRoot = node;
	}

	public void setLanguage(String strLanguage) {
		mstrLanguage = strLanguage;
	}

	public void setIconPath(String strIconPath) {
		mstrIconPath = strIconPath;
	}

	/**
	 * Return the node at the dotted path, or null.
	 */
	public DictionaryNode getNode(String strPath) {
		DictionaryNode node = mnodRoot;
		String[] strNames = strPath.split("\\.");
		for (int i = 0; i < strNames.length && node != null; i++) {
			node = node.getChild(strNames[i]);
		}
		return node;
	}

	/**
	 * Return the text of the key, or "" if it is absent.
	 */
	public String getString(String strKey) {
		DictionaryNode node = getNode(strKey);
		return node == null ? "" : node.getText();
	}

	public String getString(String strKey, String strPar) {
		return getString(strKey, new String[] {strPar});
	}

	public String getString(String strKey, String strPar1, String strPar2) {
		return getString(strKey, new String[] {strPar1, strPar2});
	}

	/**
	 * Return the text of the key with {0}, {1}, ... replaced by the parameters in order.
	 */
	public String getString(String strKey, String[] strPar) {
		String strText = getString(strKey);
		for (int i = 0; i < strPar.length; i++) {
			strText = StringUtil.replaceAll(strText, "{" + i + "}", strPar[i]);
		}
		return strText;
	}
}
