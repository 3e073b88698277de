package com.vellanix.util;

public class Global {
	/** Text encoding of messages and dictionary files. */
	public static final String ENCODE = "UTF-8";
	/** Name of the application, the title of its messages. */
	public static final String APP_NAME = "Vellanix";
}
