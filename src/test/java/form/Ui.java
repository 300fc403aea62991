package form;

import static org.junit.Assert.fail;

import common.Db;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.LookupDialog;

/** Test helper: drives the screens on the event thread as a user would, answering their dialogs. */
public class Ui {

    /**
     * One desktop is reused as long as its frame is showing.
     */
    private static JDesktopPane desktop;

    /** Logs in as the administrator and shows the form in a desktop pane, as MainMDI.showMenu does. */
    public static <T extends BaseForm> T open(Callable<T> create, String title) {
        // Logging in first sets the user the form reads while it is built.
        Db.login();
        return edt(() -> {
            // A new frame is made when an earlier test has disposed the last one.
            if (desktop == null || !desktop.isShowing()) {
                JFrame frame = new JFrame("test");
                desktop = new JDesktopPane();
                frame.setContentPane(desktop);
                frame.setSize(1200, 900);
                frame.setVisible(true);
            }
            T form = create.call();
            form.setBaseTitle(title);
            desktop.add(form);
            form.show();
            return form;
        });
    }

    public static <T> T edt(Callable<T> action) {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        try {
            // The action runs on the event thread, and any exception it throws is rethrown here.
            // invokeAndWait throws when called from the event thread, so this must not be.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(action.call());
                } catch (Exception ex) {
                    error.set(ex);
                }
            });
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        if (error.get() != null)
            throw new IllegalStateException(error.get());
        return result.get();
    }

    public static void edt(Runnable action) {
        edt(() -> {
            action.run();
            return null;
        });
    }

    /** Clicks on the event thread without waiting, since the click may open a modal dialog. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Clicks the button with this name or text and waits until the screen is idle again (no dialog expected). */
    public static void press(Container root, String nameOrText) {
        click(find(root, AbstractButton.class, nameOrText));
        // Waits for the click's events to run, then fails if a message dialog has opened.
        edt(() -> null);
        for (Window window : Window.getWindows())
            if (window instanceof JDialog && window.isShowing() && findPane((JDialog) window) != null)
                fail("unexpected dialog: " + answer(null));
    }

    /** The component of this type whose name or text is the given one (null: the first of the type). */
    public static <T extends Component> T find(Container root, Class<T> type, String nameOrText) {
        T found = edt(() -> search(root, type, nameOrText));
        if (found == null)
            fail("no " + type.getSimpleName() + " " + nameOrText);
        return found;
    }

    private static <T extends Component> T search(Container root, Class<T> type, String nameOrText) {
        for (Component child : root.getComponents()) {
            // Matches on the component name, or on the text for buttons. The search is depth-first
            // and the first match wins.
            if (type.isInstance(child) && (nameOrText == null || nameOrText.equals(child.getName())
                    || child instanceof AbstractButton && nameOrText.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = search((Container) child, type, nameOrText);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Presses the lookup field's button and chooses the rows with these keys. */
    public static void pick(Container form, String lookup, Object... keys) {
        click(find(find(form, Container.class, lookup), AbstractButton.class, "selectButton"));
        choose(keys);
    }

    /** Presses a button that opens a lookup and chooses the rows with these keys. */
    public static void add(Container form, String button, Object... keys) {
        click(find(form, AbstractButton.class, button));
        choose(keys);
    }

    /** Types a value into the cell of this column, as a user edits a detail. */
    public static void cell(Container form, String table, int row, String column, Object value) {
        JTable detail = find(form, JTable.class, table);
        // Columns are found by header, so this fails when the header is absent.
        edt(() -> detail.setValueAt(value, row, detail.getColumnModel().getColumnIndex(column)));
    }

    public static Object value(Container form, String table, int row, String column) {
        JTable detail = find(form, JTable.class, table);
        return edt(() -> detail.getValueAt(row, detail.getColumnModel().getColumnIndex(column)));
    }

    /** The value in this column of the first row whose key column holds the key (null: no such row). */
    public static Object lookup(JTable table, String keyColumn, Object key, String column) {
        return edt(() -> {
            // The key must not be null.
            for (int row = 0; row < table.getRowCount(); row++)
                if (key.equals(table.getValueAt(row, table.getColumnModel().getColumnIndex(keyColumn))))
                    return table.getValueAt(row, table.getColumnModel().getColumnIndex(column));
            return null;
        });
    }

    public static int rows(Container form, String table) {
        JTable detail = find(form, JTable.class, table);
        return edt(detail::getRowCount);
    }

    public static void select(Container form, String table, int row) {
        JTable detail = find(form, JTable.class, table);
        edt(() -> detail.setRowSelectionInterval(row, row));
    }

    /** Types into the base filter field (choosing the column first where the form has a column combo). */
    public static void filter(BaseForm form, String column, String text) {
        JTextField field = find(form, JTextField.class, "filterField");
        if (column != null) {
            JComboBox combo = find(form, JComboBox.class, "filterComboBox");
            edt(() -> combo.setSelectedItem(column));
        }
        edt(() -> {
            field.setText(text);
            // Posts the action as pressing Enter would.
            field.postActionEvent();
        });
    }

    public static String text(Container form, String field) {
        JTextField textField = find(form, JTextField.class, field);
        return edt(() -> textField.getText());
    }

    public static void type(Container form, String field, String text) {
        JTextField textField = find(form, JTextField.class, field);
        edt(() -> textField.setText(text));
    }

    /** Presses a button that answers with a message, and returns the message. */
    public static String message(Container form, String button, String option) {
        click(find(form, AbstractButton.class, button));
        return answer(option);
    }

    /** Waits for a dialog of this type to show. */
    public static <T extends JDialog> T dialog(Class<T> type) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing())
                    return type.cast(window);
            sleep();
        }
        fail("no " + type.getSimpleName() + " showed");
        return null;
    }

    /** Waits for a message or confirm dialog (one whose message is text), presses the option with this text (null: OK) and returns its message. */
    public static String answer(String option) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JOptionPane pane = findPane((JDialog) window);
                    // Dialogs whose message is a component, not text, are passed over.
                    if (pane != null && pane.getMessage() instanceof String) {
                        AbstractButton button = edt(() -> search(pane, AbstractButton.class, option == null ? "OK" : option));
                        String message = String.valueOf(pane.getMessage());
                        click(button);
                        // Waits until the dialog closes, so a following answer does not find the
                        // same one.
                        waitGone(window);
                        return message;
                    }
                }
            }
            sleep();
        }
        fail("no message dialog showed");
        return null;
    }

    private static JOptionPane findPane(JDialog dialog) {
        // A message dialog holds its option pane as the first child of the content pane.
        return edt(() -> dialog.getContentPane().getComponentCount() > 0 && dialog.getContentPane().getComponent(0) instanceof JOptionPane
                ? (JOptionPane) dialog.getContentPane().getComponent(0) : null);
    }

    /** In the showing lookup dialog, selects the rows whose first column is one of the keys and presses Select. */
    public static void choose(Object... keys) {
        LookupDialog dialog = dialog(LookupDialog.class);
        JTable table = find(dialog, JTable.class, "lookupTable");
        edt(() -> {
            table.clearSelection();
            for (Object key : keys)
                for (int row = 0; row < table.getRowCount(); row++)
                    if (String.valueOf(table.getValueAt(row, 0)).equals(String.valueOf(key)))
                        table.addRowSelectionInterval(row, row);
            // A missing key or a key listed twice leaves the count short, and this throws.
            if (table.getSelectedRowCount() != keys.length)
                throw new IllegalStateException("not all of the keys are listed");
        });
        click(find(dialog, AbstractButton.class, "Select"));
        waitGone(dialog);
    }

    private static void waitGone(Window window) {
        long end = System.currentTimeMillis() + 15000;
        while (window.isShowing() && System.currentTimeMillis() < end)
            sleep();
        // Once the window is gone, lets pending events on the event thread finish.
        edt(() -> null);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }
}
