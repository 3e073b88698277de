/*
 * Default factory behind LineBreakStrategy.getDefault(); each call returns a new
 * DefaultLineBreaker over either characters to lay out or a Vector of prepared entries.
 */
package li.netcat.print.util.text;

import java.awt.Font;
import java.util.Vector;

class DefaultLineBreakStrategy extends LineBreakStrategy {
    
    public LineBreaker createLineBreaker(Font font, char[] chars) {
        
        return new DefaultLineBreaker(font, chars);
    }
    
    public LineBreaker createLineBreaker(Font font, Vector data) {
        
        return new DefaultLineBreaker(font, data);
    }

}
