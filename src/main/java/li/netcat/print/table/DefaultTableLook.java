package li.netcat.print.table;

import java.awt.Color;
import java.awt.Graphics;

/**
 * In-memory implementation of the TableLook interface.
 * Contains some properties with setters and uses them for drawing the table.
 *
 */
public class DefaultTableLook implements TableLook {
	/**
	 * Constructor.
	 */
	public DefaultTableLook() {
	}
	
	/**
	 * Line color setter.
	 */
	public void setLineColor(Color lineColor) {
		if(lineColor == null) throw new NullPointerException();
		this.lineColor = lineColor;
	}
	
	/**
	 * Stripe color setter.
	 */
	public void setEvenStripeColor(Color evenStripeColor) {
		this.evenStripeColor = evenStripeColor;
	}
	
	/**
	 * Set the odd stripe color.
	 */
	public void setOddStripeColor(Color oddStripeColor) {
		this.oddStripeColor = oddStripeColor; //null, by initialization
	}
	
	public TableMargins getTableMargins(TablePrint p, Graphics g) {
		return margins;
	}
	
	public void paint(
		TablePrint tablePrint, Graphics g, int x, int y,
		int[] columnWidths, int[] rowHeights, int headerHeight, int footerHeight
	) {
		// Table width from the column widths and the margins.
		int sum = margins.calculateTotalWidth(columnWidths);
		g.setColor(lineColor);
		int yPos = y;
		//top line
		g.fillRect(x, y, sum, 1);
		yPos += margins.getTop();
		// A negative header height skips the header rules; 0 still draws them.
		if(headerHeight >= 0) {
			//vertical column seps
			int xPos = x;
			for(int i = 0; i < columnWidths.length - 1; i++) {
				int sepX = xPos + columnWidths[i];
				g.fillRect(sepX, yPos, 1, headerHeight);
				xPos += columnWidths[i] + margins.getHGap();
			}
			//header bottom
			yPos += headerHeight;
			// Section rules are drawn 2 units below where the section ends.
			g.fillRect(x, yPos + 2, sum, 1);
			yPos += margins.getHeaderGap();
		}
		//content
		for(int i = 0; i < rowHeights.length; i++) {
			// Rows 0, 2, 4 use the even color, light grey by default; a null color leaves those
			// rows unpainted.
			if(i % 2 == 0 && evenStripeColor != null) {
				//stripe
				g.setColor(evenStripeColor);
				g.fillRect(
					x, yPos, sum, rowHeights[i]
				);
			} else if(i % 2 == 1 && oddStripeColor != null) {
				//stripe
				g.setColor(oddStripeColor);
				g.fillRect(
					x, yPos, sum, rowHeights[i]
				);
			}
			yPos += rowHeights[i];
		}
		// Stripes changed the color, so it is reset before the remaining lines.
		g.setColor(lineColor);
		if(footerHeight >= 0) {
			g.fillRect(x, yPos + 2, sum, 1);
			yPos += footerHeight + margins.getFooterGap();
		}
		//bottom line
		g.fillRect(x, yPos + 2, sum, 1);
	}
	
	private TableMargins margins = new TableMargins(1, 0, 5, 5, 3, 0, 3, 0);
	private Color lineColor = Color.black, evenStripeColor = new Color(220, 220, 220);
	private Color oddStripeColor = null;
}
