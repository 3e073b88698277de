package com.vellanix.dictionary;

import java.util.Hashtable;

/**
 * One node of a dictionary tree: its text and its children by name. The key "File.Open" is the
 * child "Open" of the node "File".
 */
public class DictionaryNode {
	private String mstrText = "";
	private Hashtable mhtChildren = new Hashtable();

	public String getText() {
		return mstrText;
	}

	public void setText(String strText) {
		mstrText = strText;
	}

	/**
	 * Return the child of that name, or null.
	 */
	public DictionaryNode getChild(String strName) {
		return (DictionaryNode) mhtChildren.get(strName);
	}

	/**
	 * Return the child of that name, added first if absent.
	 */
	public DictionaryNode addChild(String strName) {
		DictionaryNode node = getChild(strName);
		if (node == null) {
			node = new DictionaryNode();
			mhtChildren.put(strName, node);
		}
		return node;
	}
}
