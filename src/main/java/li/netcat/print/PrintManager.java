package li.netcat.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import li.netcat.print.util.FixSizePainter;
import li.netcat.print.util.LabelDrawer;
import li.netcat.print.util.ScalePrint;

/**
 * A document manager for printing.
 *
 */
public class PrintManager implements Pageable, Printable {
	/**
	 * A painter of fixed size that delegates drawing to another painter.
	 */
	public static class PanelPainter extends FixSizePainter {
		/**
		 * The wrapped painter; paint hands it the same origin and adds no offset of its own.
		 */
		private Painter painter;
		
		public void paint(Graphics g, int x, int y) {
			painter.paint(g, x, y);
		}
		
		private String shiftChars(String s) {
			char[] chars = s.toCharArray();
			for(int i = 0; i < chars.length; i++) chars[i]--;
			return new String(chars);
		}
		
		/**
		 * paneWidth and paneHeight are the imageable width and height at layout time.
		 */
		public PanelPainter(Painter painter, int paneWidth, int paneHeight) {
			super(paneWidth, paneHeight);
			this.painter = painter;
		}
	}
	
	/**
	 * Constructor.
	 */
	public PrintManager() {
		// This object is the job's Pageable, so the job asks getNumberOfPages and print here; the
		// format starts as the job's default page.
		printerJob = PrinterJob.getPrinterJob();
		printerJob.setPageable(this);
		this.pageFormat = printerJob.defaultPage();
	}
	
	public PrintManager(Print print) {
		this();
		setPrint(print);
	}
	
	/**
	 * Return the PrinterJob this PrintManager uses.
	 */
	public PrinterJob getPrinterJob() {
		return printerJob;
	}
	
	/**
	 * Return paper width.
	 */
	public int getPaperWidth() {
		// Paper size rounds down and imageable origin rounds up, so the integer area always lies
		// inside the fractional one.
		return (int)Math.floor(pageFormat.getWidth());
	}
	
	/**
	 * Return paper height.
	 */
	public int getPaperHeight() {
		return (int)Math.floor(pageFormat.getHeight());
	}
	
	/**
	 * Return imageable area x position.
	 */
	public int getImageableX() {
		return (int)Math.ceil(pageFormat.getImageableX());
	}
	
	/**
	 * Return imageable area y position.
	 */
	public int getImageableY() {
		return (int)Math.ceil(pageFormat.getImageableY());
	}
	
	/**
	 * Return imageable area width.
	 */
	public int getImageableWidth() {
		// Right edge rounded down minus left edge rounded up; e.g. x 72.5, width 451.2 gives
		// floor(523.7) = 523 minus 73 = 450.
		return
			(int)Math.floor(pageFormat.getImageableX() + pageFormat.getImageableWidth()) -
			(int)Math.ceil(pageFormat.getImageableX());
	}
	
	/**
	 * Return imageable area height.
	 */
	public int getImageableHeight() {
		return
			(int)Math.floor(pageFormat.getImageableY() + pageFormat.getImageableHeight()) -
			(int)Math.ceil(pageFormat.getImageableY());
	}
	
	/**
	 * Return orientation constant defined in PageFormat.
	 */
	public int getOrientation() {
		return pageFormat.getOrientation();
	}
	
	/**
	 * Set orientiation by describing the desired image orientation.
	 * Valid parameters are: PageFormat.PORTRAIT, PageFormat.LANDSCAPE, PageFormat.REVERSE_LANDSCAPE.
	 */
	public void setOrientation(int value) {
		// getPageFormat returns a clone, so the change only takes effect through setPageFormat,
		// which also notifies listeners.
		PageFormat pageFormat = getPageFormat();
		pageFormat.setOrientation(value);
		setPageFormat(pageFormat);
	}
	
	/**
	 * Return a clone of the PageFormat objekt used.
	 */
	public PageFormat getPageFormat() {
		return (PageFormat)this.pageFormat.clone();
	}
	
	/**
	 * Set a new PageFormat object.
	 */
	public void setPageFormat(PageFormat pageFormat) {
		//validate against a custom method
		validatePageFormat(pageFormat);
		// validatePageFormat has already thrown for a bad format, leaving the old one; these
		// values are compared after the swap to build the change flags.
		int oldPaperWidth       = getPaperWidth();
		int oldPaperHeight      = getPaperHeight();
		int oldImageableX       = getImageableX();
		int oldImageableY       = getImageableY();
		int oldImageableWidth   = getImageableWidth();
		int oldImageableHeight  = getImageableHeight();

		// Both branches store a separate object, so later changes to the caller's PageFormat do
		// not reach this manager.
		if(validateAgainstPrinterJob)
			this.pageFormat = printerJob.validatePage(pageFormat); //validate, copy
		else this.pageFormat = (PageFormat)pageFormat.clone(); //copy only

		int newPaperWidth        = getPaperWidth();
		int newPaperHeight       = getPaperHeight();
		int newImageableX        = getImageableX();
		int newImageableY        = getImageableY();
		int newImageableWidth    = getImageableWidth();
		int newImageableHeight   = getImageableHeight();
		int changes = 0;
		if(
			oldPaperWidth != newPaperWidth || oldPaperHeight != newPaperHeight
		)
			changes |= PrintManagerEvent.FLAG_PAGE_SIZE;
		// Only a change of imageable size drops the layout; a new paper size or position keeps the
		// pages, which were cut to width and height only.
		if(
			oldImageableWidth != newImageableWidth || oldImageableHeight != newImageableHeight
		)	{
			changes |= PrintManagerEvent.FLAG_IMG_SIZE;
			clearLayout();
		}
		if(
			oldImageableX != newImageableX || oldImageableY != newImageableY
		)
			changes |= PrintManagerEvent.FLAG_IMG_POSITION;
		// Listeners get one event with all flags OR-ed, e.g. 3 for page size plus imageable size.
		if(
			changes != 0
		)
			notifyListeners(changes);
	}
	
	/**
	 * Set the imageable area, given relative to the current orientation.
	 * The values are mapped onto the paper according to the orientation.
	 */
	public void setImageableArea(int x, int y, int width, int height) {
		// The area is given in oriented page space while Paper is unrotated. E.g. LANDSCAPE, page
		// width 792, area (36, 20, 700, 500) becomes paper (20, 56, 500, 700).
		PageFormat pageFormat = getPageFormat();
		Paper paper = pageFormat.getPaper();
		if(pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			paper.setImageableArea(x, y, width, height);
		} else if(pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
			paper.setImageableArea(
				y,
				pageFormat.getWidth() - x - width,
				height,
				width
			);
		} else { //REVERSE_LANDSCAPE
			// Mirrors the other axis: paper x is page height minus y minus height, paper y is x.
			paper.setImageableArea(
				pageFormat.getHeight() - y - height,
				x,
				height,
				width
			);
		}
		pageFormat.setPaper(paper);
		setPageFormat(pageFormat);
	}
	
	/**
	 * Return the document to print.
	 */
	public Print getPrint() {
		return print;
	}
	
	/**
	 * Set the Print object.
	 */
	public void setPrint(Print print) {
		// With no print, ensureLayout yields an empty layout and a page count of 0.
		if(print == null) {
			scalePrint = null;
		} else {
			// The wrapper carries the current scale; setScaleValue updates it later.
			scalePrint = new ScalePrint(print, scale);
		}
		this.print = print;
		clearLayout();
		notifyListeners(PrintManagerEvent.FLAG_PRINT);
	}
	
	/**
	 * Set the maximum number of pages allowed.
	 * If laid out document exceeds this limit, only maxPages are provided and number
	 * of pages can no longer be calculated. {@link #getNumberOfPages()} then returns 1
	 * while {@link #getPageCount()} returns Integer.MAX_VALUE.
	 */
	public void setMaxNumberOfPages(int maxPages) {
		this.maxPages = maxPages;
	}
	
	/**
	 * Return layouted page count.
	 * Printing will always be done against imageable area.
	 * <p>
	 * If a painter exceeds the maxPages property set by setMaxNumberOfPages, PrintManager
	 * cannot tell the exact number of pages any more and mocks Integer.MAX_VALUE instead.
	 * Handle this situation, especially when printing or exporting documents.
	 * <p>
	 * @return 0 or greater if layouting has been done, -1 otherwise.
	 */
	public int getPageCount() {
		// -1 means not laid out; Integer.MAX_VALUE marks that an error painter replaces every
		// page.
		if(painters == null) return -1;
		if(overridePainter != null) return Integer.MAX_VALUE;
		return painters.size();
	}
	
	/**
	 * Return painter for page or null if pageIndex is out of bounds.
	 */
	public Painter getPainter(int pageIndex) {
		// While an error painter is set, every index, even out of range, gets it.
		if(overridePainter != null) return overridePainter;
		if(pageIndex < 0 || painters == null || pageIndex >= this.painters.size())
			return null;
		return (Painter)painters.get(pageIndex);
	}

	/**
	 * Return the scale factor.
	 */
	public double getScaleValue() {
		return scale;
	}
	
	/**
	 * Set a new scale factor.
	 */
	public void setScaleValue(double newScale) {
		// Exact comparison. Without a print the scale is only stored, with no event.
		if(newScale == this.scale) return;
		this.scale = newScale;
		if(scalePrint != null) {
			scalePrint.setScale(scale);
			clearLayout();
			notifyListeners(PrintManagerEvent.FLAG_PRINT);
		}
	}
	
	/**
	 * Add a listener.
	 */
	public void addPrintManagerListener(PrintManagerListener l) {
		// Duplicates are kept, so a listener added twice is notified twice; remove drops one
		// occurrence.
		listeners.add(l);
	}
	
	/**
	 * Remove a listener.
	 */
	public void removePrintManagerListener(PrintManagerListener l) {
		listeners.remove(l);
	}
	
	/**
	 * Show page dialog.
	 */
	public void pageDialog(boolean showDialog) {
		// With showDialog the dialog runs on a new thread and the result is applied on the event
		// thread; otherwise the caller blocks. On cancel the job returns the passed copy, so no
		// flags change.
		if(showDialog) {
			new Thread() {
				public void run() {
					final PageFormat pf = printerJob.pageDialog(getPageFormat());
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run() { setPageFormat(pf); }
						}
					);
				}
			}.start();
		} else
			setPageFormat(printerJob.pageDialog(getPageFormat()));
	}
	
	/**
	 * Show print dialog, then print document.
	 */
	public void print(boolean showDialog) throws PrinterException {
		// A cancelled print dialog skips printing.
		if(!showDialog || printerJob.printDialog()) printerJob.print();
	}
	
	/**
	 * Set whether page format should be validated against PrinterJob or not.
	 * If set to true, PrinterJob.validatePage() is used.
	 * If set to false, PageFormat is just copied.
	 * By default, this setting is false.
	 */
	public void setValidateAgainstPrinterJob(boolean validate) {
		this.validateAgainstPrinterJob = validate;
	}
	
	/**
	 * Builds pages only once per clearLayout, at most maxPages; g is used for measuring.
	 */
	public void ensureLayout(Graphics g)  {
		if(this.painters != null) return;
		this.painters = new ArrayList();
		overridePainter = null;
		if(print == null) return;
		PrintIterator iterator = scalePrint.getPrintIterator();
		Painter painter;
		while(
			iterator.hasNext() &&
			painters.size() < maxPages
		) {
			// Every page gets the full imageable area; null means the content cannot fit at all.
			painter = iterator.getNext(g, getImageableWidth(), getImageableHeight());
			if(painter == null) {
				// The too-small label, sized to the imageable area, replaces all pages.
				overridePainter = new PanelPainter(
					tooSmallPainter, getImageableWidth(), getImageableHeight()
				);
				break;
			}
			painter = new PanelPainter(
				painter, getImageableWidth(), getImageableHeight()
			);
			painters.add(painter);
		}
		// E.g. maxPages 1000 with more content left: 1000 painters stay listed, but the count
		// reports Integer.MAX_VALUE and only page 0 prints.
		if(
			painters.size() == maxPages &&
			iterator.hasNext()
		) {
			//page limit reached: the error painter replaces all pages,
			//so the number of pages is no longer known
			overridePainter = tooManyPagesPainter;
		}
	}
	
	/**
	 * Set an alternate painter for PrintManager to use as warning label when the number of
	 * pages exceeds the page limit set by {@link #setMaxNumberOfPages(int)}.
	 * By default a LabelDrawer with a fixed text is used.
	 * The painter is taken over by PrintManager instances created afterwards.
	 */
	public static void setErrorPainterTooManyPages(Painter tooManyPagesPainter) {
		// The static default is read when an instance is created; existing managers keep their
		// painter.
		if(tooManyPagesPainter == null)
			throw new NullPointerException();
		errorPainterTooManyPages = tooManyPagesPainter;
	}
	
	/**
	 * Set an alternate painter for PrintManager to use as warning label when the imageable
	 * area is too small to lay out the document.
	 * By default a LabelDrawer with a fixed text is used.
	 * The painter is taken over by PrintManager instances created afterwards.
	 */
	public static void setErrorPainterTooSmall(Painter tooSmallPainter) {
		if(tooSmallPainter == null)
			throw new NullPointerException();
		errorPainterTooSmall = tooSmallPainter;

	}
	
	/**
	 * @see Printable
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// The first call lays out with the printer's Graphics; later calls reuse that layout.
		ensureLayout(g);
		int pageCount = getPageCount();
		// Under the Integer.MAX_VALUE marker only index 0 exists.
		if(
			pageIndex >= pageCount ||
			(pageCount == Integer.MAX_VALUE && pageIndex >= 1)
		) return(Printable.NO_SUCH_PAGE); //last page reached
		// Drawn at this manager's imageable origin, not that of the pageFormat argument.
		getPainter(pageIndex).paint(g, getImageableX(), getImageableY());
		return(Printable.PAGE_EXISTS); //valid page
	}
	
	/**
	 * @see Pageable
	 */
	public Printable getPrintable(int index) {
		return this;
	}
	
	/**
	 * @see Pageable
	 */
	public PageFormat getPageFormat(int index) {
		// Every page uses the same format, returned as a copy.
		return getPageFormat();
	}
	
	/**
	 * @see Pageable
	 */
	public int getNumberOfPages() {
		// -1 equals Pageable.UNKNOWN_NUMBER_OF_PAGES, so the job calls print until NO_SUCH_PAGE.
		int pageCount = this.getPageCount();
		//unlayouted?
		if(pageCount == -1) return(-1);
		//warning page can only be rendered in one page
		if(pageCount == Integer.MAX_VALUE) return 1;
		return pageCount;
	}
	
	private void clearLayout() {
		this.painters = null;
	}
	
	private void notifyListeners(int flags) {
		// The snapshot lets listeners add or remove listeners while being notified.
		Object[] listeners = this.listeners.toArray();
		if(listeners.length == 0) return;
		PrintManagerEvent evt = new PrintManagerEvent(this, flags);
		for(int i = 0; i < listeners.length; i++)
			((PrintManagerListener)listeners[i]).onPrintManagerChange(evt);
	}
	
	/**
	 * Same rounding as the getters, so the checks match the values later used for layout.
	 */
	private void validatePageFormat(PageFormat pageFormat) {
		int paperWidth = (int)Math.floor(pageFormat.getWidth());
		int paperHeight = (int)Math.floor(pageFormat.getHeight());
		int imageableX = (int)Math.ceil(pageFormat.getImageableX());
		int imageableY = (int)Math.ceil(pageFormat.getImageableY());
		int imageableWidth =
			(int)Math.floor(pageFormat.getImageableX() + pageFormat.getImageableWidth()) -
			(int)Math.ceil(pageFormat.getImageableX());
		int imageableHeight =
			(int)Math.floor(pageFormat.getImageableY() + pageFormat.getImageableHeight()) -
			(int)Math.ceil(pageFormat.getImageableY());
		if(imageableX < 0 )
			throw new IllegalArgumentException(
					"imageableX must be >= 0, " +
						"current value = " + imageableX
				);

			if(imageableY < 0)
				throw new IllegalArgumentException(
					"imageableY must be >= 0, " +
						"current value = " + imageableY
				);

			if(imageableWidth < 0)
				throw new IllegalArgumentException(
					"imageableWidth must be >= 0, " +
						"current value = " + imageableWidth
				);

			if(imageableHeight < 0)
				throw new IllegalArgumentException(
					"imageableHeight must be >= 0, " +
						"current value = " + imageableHeight
				);

			if(paperWidth < (imageableX + imageableWidth))
				throw new IllegalArgumentException(
					"paperWidth must be >= imageableX + imageableWidth, " +
						"current difference = " + (paperWidth - imageableX - imageableWidth)
				);

			if(paperHeight < (imageableY + imageableHeight))
				throw new IllegalArgumentException(
					"paperHeight must be >= imageableY + imageableHeight, " +
						"current difference = " + (paperHeight - imageableY - imageableHeight)
				);
	}
	
	private static Painter errorPainterTooSmall = new LabelDrawer(
		"Imageable size too small."
	),
	//lest endless generation for nasty printouts
	errorPainterTooManyPages = new LabelDrawer(
		"Layout aborted after 1000 pages, endlessness assumed."
	);
	
	PrinterJob printerJob;
	private PageFormat pageFormat;
	/**
	 * Default limit matches the text of the too-many-pages label.
	 */
	private int maxPages = 1000;
	private List listeners = new ArrayList();
	private List painters;
	private double scale = 1.0;
	private ScalePrint scalePrint;
	private Print print;
	private boolean validateAgainstPrinterJob = false;
	private Painter tooSmallPainter = errorPainterTooSmall;
	private Painter tooManyPagesPainter = errorPainterTooManyPages;
	private Painter overridePainter;
	
}
