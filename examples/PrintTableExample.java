/*
 * Builds a 120-row, three-column table with a header and a footer, and prints it through a
 * PrintManager into a PostScript file named by the first argument. The table is wrapped in a
 * TablePrint, then a PagePrint. Each page gets no header and a page-number footer 10 below the
 * body. The page count is reported once printing has finished.
 */
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.StreamPrintServiceFactory;

import li.netcat.print.Print;
import li.netcat.print.PrintManager;
import li.netcat.print.table.TableDataModel;
import li.netcat.print.table.TablePrint;
import li.netcat.print.util.PageDecorator;
import li.netcat.print.util.PageNumber;
import li.netcat.print.util.PageNumberPrint;
import li.netcat.print.util.PagePrint;

/**
 * Prints a table with page numbers into a PostScript file: java PrintTableExample out.ps
 */
public class PrintTableExample {
    public static void main(String[] args) throws Exception {
        TableDataModel model = new TableDataModel() {
            public int getRowCount() { return 120; }
            public int getColumnCount() { return 3; }
            public Object getValueAt(int row, int column) {
                // Row 3, for example, gives "Item 4", quantity 3*7%50 = "21" and price 375/10.0 =
                // "37.5 EUR"; quantities cycle through 0 to 49.
                return column == 0 ? "Item " + (row + 1) : column == 1 ? "" + (row * 7 % 50) : (row * 125 / 10.0) + " EUR";
            }
            public Object getValueTypeAt(int row, int column) { return null; }
            public boolean hasHeader() { return true; }
            // The column indexes this fixed array, so only columns 0 to 2 are valid, matching
            // getColumnCount.
            public Object getHeaderAt(int column) { return new String[] {"Item", "Quantity", "Price"}[column]; }
            public Object getHeaderTypeAt(int column) { return null; }
            public boolean hasFooter() { return true; }
            public Object getFooterAt(int column) { return column == 0 ? "120 items" : ""; }
            public Object getFooterTypeAt(int column) { return null; }
        };
        PageDecorator decorator = new PageDecorator() {
            public int getHeaderGap(PageNumber pageNumber) { return 0; }
            public int getFooterGap(PageNumber pageNumber) { return 10; }
            public Print createHeader(PageNumber pageNumber) { return null; }
            public Print createFooter(PageNumber pageNumber) { return new PageNumberPrint(pageNumber); }
        };
        PrintManager manager = new PrintManager(new PagePrint(new TablePrint(model), decorator));

        // No printer needed: the JDK's PostScript stream service writes the pages to the file.
        OutputStream out = new FileOutputStream(args[0]);
        StreamPrintServiceFactory[] factories =
            PrinterJob.lookupStreamPrintServices("application/postscript");
        // lookupStreamPrintServices returns an empty array when no PostScript factory exists, so
        // factories[0] then throws.
        manager.getPrinterJob().setPrintService(factories[0].getPrintService(out));
        manager.print(false);
        // Closed only after print returns, so the service has written every page to the file
        // first.
        out.close();
        System.out.println("Pages printed: " + manager.getPageCount());
    }
}
