/*
 * Runs the whole program: it starts the main window on the event thread and drives the dialogs it
 * shows. Dialogs are found by polling open windows until one with the expected title shows, within
 * a deadline. The tests cover the version upgrade and login errors, the menu items a user group's
 * rights enable, the change-password rules, the Aging prompt, and a pass over every menu item.
 * Each test that starts the program stores the window in the main field, and the @After method
 * relies on that field to dispose of every window.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.Db;

import entity.Site;
import entity.User;
import entity.Usergroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class MainMDITest {

    /**
     * Set only once login succeeds; while it is null, close leaves windows as they are.
     */
    private MainMDI main;

    @After
    public void close() {
        if (main != null)
            Ui.edt(() -> {
                // Every window in the JVM is disposed, including dialogs and report viewers, so
                // the next test starts with none.
                for (Window window : Window.getWindows())
                    window.dispose();
            });
    }

    /** Starts the program as its main does; the constructor checks the version and shows the login. */
    private static AtomicReference<MainMDI> start() {
        AtomicReference<MainMDI> started = new AtomicReference<MainMDI>();
        // The reference stays null until the constructor returns, and the tests await it only
        // after the login has been answered.
        SwingUtilities.invokeLater(() -> started.set(new MainMDI()));
        return started;
    }

    /** Types into the login (or change password) dialog's fields in order and presses OK. */
    private static void type(String title, String... texts) {
        JDialog dialog = null;
        List<JTextField> fields = new ArrayList<JTextField>();
        // Polls for up to 20 seconds until a showing dialog with exactly this title yields text
        // fields; if none shows, the list stays empty and filling the first field fails.
        for (long end = System.currentTimeMillis() + 20000; fields.isEmpty() && System.currentTimeMillis() < end; ) {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
                    dialog = (JDialog) window;
            if (dialog != null)
                collect(dialog, fields);
            Thread.yield();
        }
        Ui.edt(() -> {
            // Texts go to fields in component order; password fields count as well, since
            // JPasswordField extends JTextField.
            for (int i = 0; i < texts.length; i++)
                fields.get(i).setText(texts[i]);
        });
        Ui.click(Ui.find(dialog, AbstractButton.class, "OK"));
    }

    /**
     * Depth-first through nested panels, keeping on-screen component order.
     */
    private static void collect(Container container, List<JTextField> fields) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTextField)
                fields.add((JTextField) child);
            else if (child instanceof Container)
                collect((Container) child, fields);
        }
    }

    private static MainMDI await(AtomicReference<MainMDI> started) {
        // Returns null when the constructor has not finished within 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; started.get() == null && System.currentTimeMillis() < end; )
            Thread.yield();
        return started.get();
    }

    /**
     * Creates, in one transaction, a group holding exactly the given rights and a user of site 01
     * and its area with this status; no rights gives a group with an empty list.
     */
    private static User user(EntityManager em, String password, char status, String... rights) {
        em.getTransaction().begin();
        Usergroup group = new Usergroup();
        group.setUserGroupCode(Db.code("G"));
        group.setUserGroupDesc("Clerks");
        group.setRights(new ArrayList<String>(Arrays.asList(rights)));
        em.persist(group);
        User user = new User();
        user.setUserCode(Db.code("u"));
        user.setUserName("Clerk");
        user.setPassword(password);
        user.setStatus(status);
        user.setSiteCode(em.find(Site.class, "01"));
        user.setAreaCode(em.find(Site.class, "01").getAreaCode());
        user.setUserGroupCode(group);
        em.persist(user);
        em.getTransaction().commit();
        return user;
    }

    private List<JMenuItem> items() {
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        Ui.edt(() -> {
            for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++)
                addItems(main.getJMenuBar().getMenu(i), items);
        });
        return items;
    }

    private static void addItems(JMenu menu, List<JMenuItem> items) {
        for (Component child : menu.getMenuComponents()) {
            // JMenu is itself a JMenuItem, so submenus are tested first and recursed into rather
            // than listed; separators and other components are skipped.
            if (child instanceof JMenu)
                addItems((JMenu) child, items);
            else if (child instanceof JMenuItem)
                items.add((JMenuItem) child);
        }
    }

    @Test
    public void startsChecksTheVersionAndLogsInWithTheUsersRights() {
        EntityManager em = Db.login();
        User clerk = user(em, "secret1", 'A', "Sales - View", "Site - View");
        User inactive = user(em, "secret1", 'I');
        em.getTransaction().begin();
        // Setting the version back to 3.67 makes startup upgrade it, which is reported as 3.68 and
        // stored.
        em.createNativeQuery("UPDATE `system` SET Version = '3.67'").executeUpdate();
        em.getTransaction().commit();

        AtomicReference<MainMDI> started = start();
        assertEquals("Successfully updated to version 3.68", Ui.answer(null));
        // An unknown user and an inactive one both get "Invalid User."; only an active user with a
        // wrong password gets "Invalid Password."
        type("Login", "nobody", "x");
        assertEquals("Invalid User.", Ui.answer(null));
        type("Login", inactive.getUserCode(), "secret1");
        assertEquals("Invalid User.", Ui.answer(null));
        type("Login", clerk.getUserCode(), "wrong");
        assertEquals("Invalid Password.", Ui.answer(null));
        type("Login", clerk.getUserCode(), "secret1");
        main = await(started);
        assertEquals("3.68", em.createNativeQuery("SELECT Version FROM `system`").getSingleResult());
        assertEquals("Northwind Trading by Contoso Ver 3.68", main.getTitle());

        List<String> enabled = new ArrayList<String>();
        for (JMenuItem item : items())
            if (item.isEnabled() && !(item instanceof javax.swing.JRadioButtonMenuItem))
                enabled.add(item.getText().substring(4).trim());
        // Only the items granted by Sales - View and Site - View are enabled, besides those every
        // logged-in user gets.
        assertEquals(Arrays.asList("Logout", "Change Password", "Exit", "Sales", "Site", "Always on Top", "About", "Website"), enabled);
    }

    @Test
    public void changePasswordRefusesBrokenRulesAndChangesIt() {
        EntityManager em = Db.login();
        User clerk = user(em, "secret1", 'A', "Sales - View");
        AtomicReference<MainMDI> started = start();
        type("Login", clerk.getUserCode(), "secret1");
        main = await(started);
        JMenuItem change = items().stream().filter(i -> i.getText().endsWith("Change Password")).findFirst().get();
        // In order: wrong old password, a 5-character new one, a confirmation that differs, then a
        // valid change; each try reopens the dialog.
        String[][] tries = {{"wrong", "newpass1", "newpass1"}, {"secret1", "short", "short"}, {"secret1", "newpass1", "newpass2"},
            {"secret1", "newpass1", "newpass1"}};
        String[] answers = {"Invalid Password.", "New Password must be at least 6 characters.", "Passwords did not match.",
            "Password successfully changed."};
        for (int i = 0; i < tries.length; i++) {
            Ui.click(change);
            type("Password:", tries[i]);
            assertEquals(answers[i], Ui.answer(null));
        }
        // Clearing makes find read the stored password instead of the cached user.
        em.clear();
        assertEquals("newpass1", em.find(User.class, clerk.getUserCode()).getPassword());
    }

    @Test
    public void agingAsksForTheSiteWhenNoneIsPicked() {
        AtomicReference<MainMDI> started = start();
        type("Login", "admin", "admin123");
        main = await(started);
        Ui.click(items().stream().filter(i -> i.getText().endsWith("Aging")).findFirst().get());
        // OK is pressed with no site picked.
        Ui.click(Ui.find(window(JDialog.class, "Aging"), AbstractButton.class, "OK"));
        assertEquals("Please select Site", Ui.answer(null));
    }

    /** Waits for a window of this class to show, returns it. */
    private static Window window(Class<?> type, String title) {
        // Waits up to 30 seconds; a title is compared only after a cast to JDialog, so pass one
        // only when looking for dialogs.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.yield())
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing() && (title == null || title.equals(((JDialog) window).getTitle())))
                    return window;
        throw new AssertionError("no " + (title == null ? type.getSimpleName() : title) + " showed");
    }

    @Test
    public void everyMenuItemOpensItsScreenOrReport() {
        AtomicReference<MainMDI> started = start();
        type("Login", "admin", "admin123");
        main = await(started);
        JDesktopPane desktop = Ui.find(main, JDesktopPane.class, null);
        // These items open a report viewer; each except Pending POs first shows a parameter dialog
        // that needs OK.
        List<String> reports = Arrays.asList("Aging", "Expense Summary", "Sales Per Customer Type", "Top 20 Customers", "Inventory All", "Pending POs");
        List<String> skip = Arrays.asList("Logout", "Change Password", "Exit", "Always on Top");
        for (JMenuItem item : items()) {
            String text = item.getText().substring(4).trim();
            if (skip.contains(text) || item instanceof javax.swing.JRadioButtonMenuItem)
                continue;
            assertTrue(text, item.isEnabled());
            Ui.click(item);
            if (text.equals("About")) {
                Ui.click(Ui.find(window(JDialog.class, "About"), AbstractButton.class, "OK"));
                continue;
            }
            if (text.equals("Website")) {
                assertTrue(Ui.answer(null).contains("not supported"));
                continue;
            }
            if (reports.contains(text)) {
                if (!text.equals("Pending POs")) {
                    // Dialog titles spell "per" in lower case, so "Sales Per Customer Type" is
                    // looked up as "Sales per Customer Type".
                    JDialog dialog = (JDialog) window(JDialog.class, text.replace("Per", "per"));
                    if (text.equals("Aging")) {
                        lookup.BaseLookup site = Ui.find(dialog, lookup.BaseLookup.class, null);
                        // Aging refuses to run without a site, so site 01 is set before OK.
                        Ui.edt(() -> site.setEntity(Db.login().find(Site.class, "01")));
                    }
                    Ui.click(Ui.find(dialog, AbstractButton.class, "OK"));
                }
                Window viewer = window(net.sf.jasperreports.view.JasperViewer.class, null);
                Ui.edt(viewer::dispose);
                continue;
            }
            JInternalFrame frame = null;
            // Polls the desktop for up to 20 seconds for an internal frame titled with the item's
            // text.
            for (long end = System.currentTimeMillis() + 20000; frame == null && System.currentTimeMillis() < end; )
                for (JInternalFrame shown : Ui.edt(desktop::getAllFrames))
                    frame = text.equals(shown.getTitle()) ? shown : frame;
            assertTrue("no screen for " + text, frame != null);
            Ui.edt(frame::dispose);
        }
        // Logging out and back in must leave the first menu item enabled again.
        Ui.click(items().stream().filter(i -> i.getText().endsWith("Logout")).findFirst().get());
        type("Login", "admin", "admin123");
        Ui.edt(() -> null);
        assertTrue(items().get(0).isEnabled());
    }
}
