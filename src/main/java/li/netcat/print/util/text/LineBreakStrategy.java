/*
 * Keeps one process-wide default in a static field, starting as DefaultLineBreakStrategy;
 * setDefault rejects null, so getDefault never returns null.
 */
package li.netcat.print.util.text;

import java.awt.Font;
import java.util.Vector;

public abstract class LineBreakStrategy {

    public static LineBreakStrategy getDefault() {
        return lineBreakStrategy;
    }

    public static void setDefault(LineBreakStrategy strategy) {
        if (strategy == null)
            throw new NullPointerException();
        lineBreakStrategy = strategy;
    }

    public abstract LineBreaker createLineBreaker(Font font, char[] text);

    public abstract LineBreaker createLineBreaker(Font font, Vector data);

    private static LineBreakStrategy lineBreakStrategy = new DefaultLineBreakStrategy();

}
