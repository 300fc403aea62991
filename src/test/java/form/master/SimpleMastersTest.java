/*
 * Runs four simple masters through one shared script. The script opens the form, adds a record
 * keyed by a Db.code value, checks that the name rule refuses the first save, then saves, renames,
 * filters down to the record and deletes it. After each save the record is read back through an
 * EntityManager, cleared first so that the database row is read instead of the cached entity.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.Db;

import entity.Bank;
import entity.Shipper;
import entity.Terms;
import entity.Transactiontype;

import form.Ui;

import java.util.concurrent.Callable;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

/** Bank, Shipper, Terms and Transaction Type: the same add, edit, filter and delete path through their masters. */
public class SimpleMastersTest {

    /** Adds a record (refused first for its missing name, with the rule's message), renames it, filters it by code and deletes it. */
    private static void addEditFilterDelete(Callable<BaseMaster> create, Class type, String codeField, String nameField,
            String nameRequired, String... more) {
        BaseMaster form = Ui.open(create, "Master");
        String code = Db.code("Z");
        Ui.press(form, "Add");
        Ui.type(form, codeField, code);
        // The extra arguments come in field-and-value pairs: bank passes "branchField", "Main",
        // which types Main into the branch field before the first save.
        for (int i = 0; i < more.length; i += 2)
            Ui.type(form, more[i], more[i + 1]);
        // The name field is still empty here, so the save is refused, and Ui.answer(null) hands
        // back the dialog's message for the compare.
        Ui.click(Ui.find(form, JButton.class, "Save"));
        assertEquals(nameRequired, Ui.answer(null));
        Ui.type(form, nameField, "Added " + code);
        Ui.press(form, "Save");
        EntityManager em = Db.login();
        // The saved entity's toString is expected to give the name typed in.
        assertEquals("Added " + code, em.find(type, code).toString());

        Ui.press(form, "Edit");
        Ui.type(form, nameField, "Renamed " + code);
        Ui.press(form, "Save");
        // Cleared so that find goes back to the database and sees the rename, not the entity em
        // already holds.
        em.clear();
        assertEquals("Renamed " + code, em.find(type, code).toString());

        // The filter on the code is expected to leave exactly one row, which is selected and then
        // deleted after a Yes to the confirmation.
        Ui.filter(form, null, code);
        JTable table = Ui.find(form, JTable.class, "masterTable");
        assertEquals(1, (int) Ui.edt(table::getRowCount));
        Ui.edt(() -> table.setRowSelectionInterval(0, 0));
        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        em.clear();
        assertNull(em.find(type, code));
    }

    @Test
    public void bank() {
        addEditFilterDelete(BankMaster::new, Bank.class, "bankCodeField", "bankNameField", "Name is required.",
                "branchField", "Main");
    }

    @Test
    public void shipper() {
        addEditFilterDelete(ShipperMaster::new, Shipper.class, "shipperCodeField", "shipperNameField", "Name is required.");
    }

    @Test
    public void terms() {
        addEditFilterDelete(TermsMaster::new, Terms.class, "termCodeField", "termDescField", "Description is required.");
    }

    @Test
    public void transactionType() {
        addEditFilterDelete(TransactionTypeMaster::new, Transactiontype.class, "typeCodeField", "typeDescField",
                "Description is required.", "seriesCodeField", "DR");
    }
}
