package com.vellanix.util;

/**
 * An application error: the reason shown to the user, the context it happened in and extra
 * information. DDTP carries it across.
 */
public class AppException extends Exception {
	private String mstrContext;
	private String mstrInfo;

	public AppException(String strReason, String strContext, String strInfo) {
		super(strReason);
		this.mstrContext = strContext;
		this.mstrInfo = strInfo;
	}

	public String getReason() {
		return getMessage();
	}

	public String getContext() {
		return mstrContext;
	}

	public String getInfo() {
		return mstrInfo;
	}
}
