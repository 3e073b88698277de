/*
 * Holds a fixed version string, returned by a static getter and printed when run as a program.
 */
package li.netcat.print;

/**
 * Version information.
 *
 */
public class Version {
	private static final String VERSION = "1.1.0 evaluation";

	/**
	 * Return version string.
	 */
	public static String getVersion() {
		return VERSION;
	}

	public static void main(String[] args) {
		System.out.println("Version: " + getVersion());
	}
}
