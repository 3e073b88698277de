package li.netcat.print;

import java.util.EventObject;

/**
 * An event class for PrintManager.
 *
 */
public class PrintManagerEvent extends EventObject {
	/**
	 * Bit flags; one event may combine several, e.g. 6 for imageable size and position.
	 */
	public static final int
		/**
		 * page size changed.
		 */
		FLAG_PAGE_SIZE = 1,
		/**
		 * imageable size changed.
		 */
		FLAG_IMG_SIZE = 2,
		/**
		 * imageable position changed.
		 */
		FLAG_IMG_POSITION = 4,
		/**
		 * Print changed.
		 */
		FLAG_PRINT = 8;
	/**
	 * Constructor.
	 */
	public PrintManagerEvent(Object source, int flags) {
		super(source);
		this.flags = flags;
	}

	/**
	 * Return the change flags.
	 * See FLAG_xxx constants.
	 */
	public int getFlags() {
		return flags;
	}

	private int flags;
}
