package li.netcat.print;

import java.util.EventListener;

/**
 * Listener for changes of a PrintManager.
 */
public interface PrintManagerListener extends EventListener {
	/**
	 * Called after a change; the event's flags tell what changed.
	 */
	public void onPrintManagerChange(PrintManagerEvent e);
}
