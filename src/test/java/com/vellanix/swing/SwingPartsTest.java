/*
 * Exercises the project's Swing parts: the JXDate field and its DateDocument, JXToggleButton,
 * JXDialog with the WindowManager registry, and VectorTable with the renderers and editors of
 * VectorTableColumn. The focus and pressEnter helpers call a component's registered listeners
 * directly with synthetic events, so most checks run without a shown window or a real event queue.
 * Tests that need real focus or open windows build them on the event dispatch thread with
 * invokeAndWait. They then poll with waitFor, because registration and focus changes arrive
 * asynchronously.
 */
package com.vellanix.swing;

import static org.junit.Assert.*;

import com.vellanix.util.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SwingPartsTest {
    /**
     * Each subclass is a separate key for WindowManager, so the one-window-per-class rule can be
     * checked for OrderDialog without FailingDialog interfering.
     */
    static class OrderDialog extends JXDialog {
        OrderDialog() { super(null, false); }
    }

    static class FailingDialog extends JXDialog {
        FailingDialog() { super(null, false); }
        /**
         * The exception thrown here is expected to appear as an error message whose text is this
         * message, and the dialog is then expected to close and leave the registry.
         */
        protected void afterOpen() throws Exception { throw new Exception("Cannot load the order"); }
    }

    /** A caller's editor: a button whose action picks the next code. */
    static class CodeEditor extends JButton implements ExternalEditorComponent {
        /**
         * Holds the cell value. The action appends "+" before the listeners run, so when the table
         * ends editing on the action it reads the changed value: "A" becomes "A+".
         */
        Object value;
        protected void fireActionPerformed(ActionEvent e) {
            value = value + "+";
            super.fireActionPerformed(e);
        }
        public Object getValue() { return value; }
        /**
         * The text "code " plus the value is what both the rendered cell and the editing component
         * show, and the tests compare against it.
         */
        public void setValue(Object value) { this.value = value; setText("code " + value); }
    }

    /**
     * Polls every 20 ms for up to 10 seconds. The assertion ends the test with "timed out" instead
     * of looping forever, and an exception from the condition stops the wait.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Delivers the event to each registered FocusListener, the path JXDate uses to remember and
     * revert its text, without needing real keyboard focus.
     */
    private static void focus(Component c, boolean gained) {
        for (FocusListener l : c.getFocusListeners()) {
            if (gained) l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
            else l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
        }
    }

    private static void pressEnter(Component c) {
        // Only keyPressed is sent, with VK_ENTER and '\n'; keyTyped and keyReleased are not, so
        // only behaviour bound to the key press is exercised.
        for (KeyListener l : c.getKeyListeners())
            l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    /**
     * Depth-first search of the component tree that returns the first JOptionPane found, or null
     * when there is none.
     */
    private static JOptionPane findOptionPane(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JOptionPane) return (JOptionPane) c;
            if (c instanceof Container) {
                JOptionPane pane = findOptionPane((Container) c);
                if (pane != null) return pane;
            }
        }
        return null;
    }

    @Test
    public void dateFieldKeepsValidDatesAndRevertsIncompleteOnes() throws Exception {
        JXDate date = new JXDate();
        DateDocument doc = (DateDocument) date.getDocument();
        date.setText("25/12/2026");
        // The document parses the text into day, month and year fields, which the test reads
        // directly.
        assertArrayEquals(new int[] {25, 12, 2026}, new int[] {doc.iDValue, doc.iMValue, doc.iYValue});

        focus(date, true);
        // An incomplete date leaves iDValue at 0. On focus loss the field goes back to the text it
        // held when focus was gained.
        date.setText("01/0");
        assertEquals(0, doc.iDValue);
        focus(date, false);
        assertEquals("25/12/2026", date.getText());

        focus(date, true);
        date.setText("31/01/2027");
        focus(date, false);
        assertEquals("31/01/2027", date.getText());
        // No focus gain precedes this change, so the text remembered at the focus gain before 189,
        // 25/12/2026, is what returns at 196, not 31/01/2027. February 31 is rejected like an
        // incomplete date.
        date.setText("31/02/2027");
        assertEquals(0, doc.iDValue);
        focus(date, false);
        assertEquals("25/12/2026", date.getText());

        date.setText("");
        // A letter, a wrong separator and too many digits are each refused by insertString. The
        // document stays empty after each one, so every insert goes into an empty text.
        doc.insertString(0, "3a", null);
        doc.insertString(0, "01-01", null);
        doc.insertString(0, "01/01/20261", null);
        assertEquals("", date.getText());
        // After switching the pattern, dates are parsed in that order, and 29 February of the leap
        // year 2028 is accepted.
        date.setFormat("yyyy-MM-dd");
        date.setText("2028-02-29");
        assertArrayEquals(new int[] {29, 2, 2028}, new int[] {doc.iDValue, doc.iMValue, doc.iYValue});

        // backup records the current text. isChanged compares the current text with it, and
        // restore puts it back and clears the changed state.
        date.backup();
        date.setText("2028-03-01");
        assertTrue(date.isChanged());
        date.restore();
        assertEquals("2028-02-29", date.getText());
        assertFalse(date.isChanged());
    }

    @Test
    public void toggleButtonMovesFocusOnEnterWhenAsked() throws Exception {
        final JXToggleButton toggle = new JXToggleButton("Active");
        final JTextField next = new JTextField(10);
        // A real shown frame is used because focus can only move between components of a showing
        // window.
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(toggle, BorderLayout.NORTH);
            frame.getContentPane().add(next, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
            toggle.requestFocusInWindow();
        });
        try {
            waitFor(() -> toggle.isFocusOwner());
            SwingUtilities.invokeAndWait(() -> pressEnter(toggle));
            // The pause gives a focus change time to happen. Without setNextFocusOnEnter, Enter
            // must leave focus on the toggle.
            Thread.sleep(200);
            assertTrue(toggle.isFocusOwner());
            toggle.setNextFocusOnEnter(true);
            SwingUtilities.invokeAndWait(() -> pressEnter(toggle));
            // With the option on, Enter moves focus to the next component in traversal order, the
            // text field below.
            waitFor(() -> next.isFocusOwner());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }

    @Test
    public void toggleButtonBacksUpAndRestores() {
        JXToggleButton toggle = new JXToggleButton("Active");
        toggle.setSelected(true);
        // With no backup taken yet, isChanged reports false.
        assertFalse(toggle.isChanged());
        toggle.backup();
        assertFalse(toggle.isChanged());
        toggle.setSelected(false);
        assertTrue(toggle.isChanged());
        toggle.restore();
        assertTrue(toggle.isSelected());
        assertFalse(toggle.isChanged());
        // After a restore, a second restore with no new backup does not bring back the earlier
        // selection: the deselection made here stays.
        toggle.setSelected(false);
        toggle.restore();
        assertFalse(toggle.isSelected());
    }

    @Test
    public void oneDialogPerClassAndAFailingAfterOpenIsShownAndCloses() throws Exception {
        // The array lets the lambdas, which may only capture effectively final variables, store
        // the dialogs they create on the event thread.
        final JXDialog[] dialogs = new JXDialog[3];
        SwingUtilities.invokeAndWait(() -> {
            dialogs[0] = new OrderDialog();
            dialogs[0].setVisible(true);
        });
        // The dialog is registered only after it opens, so the test polls instead of checking at
        // once.
        waitFor(() -> WindowManager.getWindow(OrderDialog.class) == dialogs[0]);
        SwingUtilities.invokeAndWait(() -> {
            dialogs[1] = new OrderDialog();
            dialogs[1].setVisible(true);
        });
        // A second OrderDialog is disposed instead of shown, while the first stays registered and
        // displayable.
        waitFor(() -> !dialogs[1].isDisplayable());
        assertSame(dialogs[0], WindowManager.getWindow(OrderDialog.class));
        assertTrue(dialogs[0].isDisplayable());
        SwingUtilities.invokeAndWait(() -> dialogs[0].dispose());
        // Disposing the registered dialog removes it from the registry, so another instance of the
        // class could open.
        waitFor(() -> WindowManager.getWindow(OrderDialog.class) == null);

        SwingUtilities.invokeAndWait(() -> {
            dialogs[2] = new FailingDialog();
            dialogs[2].setVisible(true);
        });
        final JOptionPane[] pane = new JOptionPane[1];
        final JDialog[] message = new JDialog[1];
        // The error message is a separate dialog, found by scanning every showing JDialog for an
        // option pane.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && findOptionPane((JDialog) w) != null) {
                    message[0] = (JDialog) w;
                    pane[0] = findOptionPane(message[0]);
                }
            }
            return pane[0] != null;
        });
        assertEquals("Cannot load the order", pane[0].getMessage());
        // The message carries Global.APP_NAME as its title and is an error message.
        assertEquals(Global.APP_NAME, message[0].getTitle());
        assertEquals(JOptionPane.ERROR_MESSAGE, pane[0].getMessageType());
        // Setting the pane's value acts like pressing OK. Closing the message lets the failing
        // dialog finish closing and leave the registry.
        SwingUtilities.invokeAndWait(() -> pane[0].setValue(JOptionPane.OK_OPTION));
        waitFor(() -> !dialogs[2].isDisplayable());
        waitFor(() -> WindowManager.getWindow(FailingDialog.class) == null);
    }

    @Test
    public void vectorTableColumnsRenderAndEditTheirCells() {
        VectorTable table = new VectorTable();
        VectorTableColumn name = new VectorTableColumn(table);
        // The default value is what a row appended by the table puts in this column.
        name.mstrDefaultValue = "new";
        VectorTableColumn gender = new VectorTableColumn(table);
        gender.mcmpEditor = new JComboBox(new String[] {"Male", "Female"});
        // mvctValue lists the stored codes in the same order as the combo items, so stored "F" is
        // at index 1 and is shown as "Female".
        gender.mvctValue = new Vector(Arrays.asList("M", "F"));
        gender.mstrDefaultValue = "M";
        VectorTableColumn active = new VectorTableColumn(table);
        active.mcmpEditor = new JCheckBox();
        active.mstrDefaultValue = "1";
        table.addColumn(name);
        table.addColumn(gender);
        table.addColumn(active);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[] {"Anna", "F", "0"});

        assertEquals("Female", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());
        // The check box column shows "0" as unselected and "1" as selected.
        assertFalse(((JCheckBox) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2)).isSelected());
        model.setValueAt("1", 0, 2);
        assertTrue(((JCheckBox) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2)).isSelected());

        assertTrue(table.editCellAt(0, 1));
        JComboBox combo = (JComboBox) table.getEditorComponent();
        // Editing selects the combo index of the stored code. Choosing index 0 stores the matching
        // code "M", not the item text.
        assertEquals(1, combo.getSelectedIndex());
        combo.setSelectedIndex(0);
        table.getCellEditor().stopCellEditing();
        assertEquals("M", model.getValueAt(0, 1));
        // Row insertion is off by default, so editing the last row adds no row.
        assertEquals(1, table.getRowCount());

        // Enter stores the value and edits the next column
        assertTrue(table.editCellAt(0, 0));
        // A column with no mcmpEditor is edited in a plain text field.
        JTextField field = (JTextField) table.getEditorComponent();
        field.setText("Bob");
        pressEnter(field);
        assertEquals("Bob", model.getValueAt(0, 0));
        // Enter stores the value and moves editing to the next column of the same row.
        assertEquals(0, table.getEditingRow());
        assertEquals(1, table.getEditingColumn());
        table.getCellEditor().cancelCellEditing();

        // editing the last row appends a row of default values; Enter in the last column
        // goes on to the first column of the next row
        table.setAllowInsert(true);
        // Starting to edit the last row appends a row of the defaults "new", "M", "1" before any
        // key is pressed, so the row count is already 2.
        assertTrue(table.editCellAt(0, 2));
        assertEquals(2, table.getRowCount());
        assertEquals(Arrays.asList("new", "M", "1"), model.getDataVector().get(1));
        JCheckBox check = (JCheckBox) table.getEditorComponent();
        check.setSelected(false);
        pressEnter(check);
        // The unchecked box is stored as "FALSE", not "0".
        assertEquals("FALSE", model.getValueAt(0, 2));
        assertEquals(1, table.getEditingRow());
        assertEquals(0, table.getEditingColumn());
        // Enter in the last column moves editing to column 0 of row 1. Row 1 is now the last row,
        // so editing it appends row 2.
        assertEquals(3, table.getRowCount());
    }

    @Test
    public void formattedAndExternalEditorColumns() {
        VectorTable table = new VectorTable();
        VectorTableColumn amount = new VectorTableColumn(table);
        // The formatter applies to display only: stored "1234567" is rendered "1,234,567", while
        // the editor at 371 shows the raw text.
        amount.mfmtFormatter = new DecimalFormat("#,##0");
        VectorTableColumn code = new VectorTableColumn(table);
        CodeEditor editor = new CodeEditor();
        code.mcmpEditor = editor;
        table.addColumn(amount);
        table.addColumn(code);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[] {"1234567", "A"});
        model.addRow(new Object[] {"1", "B"});

        assertEquals("1,234,567", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getText());
        // A column whose editor is an ExternalEditorComponent also renders through it, via
        // setValue.
        assertEquals("code A", ((JButton) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());
        assertTrue(table.editCellAt(0, 0));
        assertEquals("1234567", ((JTextField) table.getEditorComponent()).getText());
        table.getCellEditor().cancelCellEditing();

        assertTrue(table.editCellAt(0, 1));
        assertSame(editor, table.getEditorComponent());
        // another cell of the column is painted while this one is edited
        assertEquals("code B", ((JButton) table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1)).getText());
        // doClick fires the action, which changes the value to "A+" and ends editing, and the
        // table writes the value back to row 0.
        editor.doClick();
        assertFalse(table.isEditing());
        assertEquals("A+", model.getValueAt(0, 1));
    }
}
