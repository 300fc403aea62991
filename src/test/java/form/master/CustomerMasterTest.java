/*
 * Checks the Customer screen's numbering. Two customers added one after another get codes of C
 * plus five digits, one apart, and the discount typed is stored as a fraction. It then changes the
 * Type combo and checks the stored character. Last, it reopens a fresh screen to show that the
 * combo reads back from the saved record.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Db;

import entity.Customer;

import form.Ui;

import javax.swing.JComboBox;

import org.junit.Test;

public class CustomerMasterTest {

    /** The panel shows the code read-only: each new customer takes the next number of the CUSTOMER series; the discount typed is saved, and the Type chosen. */
    @Test
    public void numbersNewCustomers() {
        CustomerMaster form = Ui.open(CustomerMaster::new, "Customer");
        String[] codes = new String[2];
        for (int i = 0; i < 2; i++) {
            Ui.press(form, "Add");
            ItemPartnerAreaMastersTest.type(form, "customerNameField", "Numbered " + i, "discountField", "5.00%");
            Ui.press(form, "Save");
            codes[i] = Ui.edt(() -> ((Customer) form.fetchEntityFromList()).getCustomerCode());
        }
        // For example C00041 followed by C00042: the digits after the prefix are parsed and must
        // differ by exactly one.
        assertTrue(codes[0], codes[0].matches("C\\d{5}"));
        assertEquals(Integer.parseInt(codes[0].substring(1)) + 1, Integer.parseInt(codes[1].substring(1)));
        // The text "5.00%" must come back as 0.05, so the field turns a percentage into a fraction
        // before saving.
        assertEquals(0.05f, Db.login().find(Customer.class, codes[1]).getDiscount(), 0.0001f);

        JComboBox type = Ui.find(form, JComboBox.class, "typeField");
        // Edit works on the record still selected after the second Save; the check below expects
        // that record to be codes[1].
        Ui.press(form, "Edit");
        Ui.edt(() -> type.setSelectedItem("Branch"));
        Ui.press(form, "Save");
        assertEquals('B', Db.login().find(Customer.class, codes[1]).getType());
        ItemPartnerAreaMastersTest.close(form);
        // A new screen carries no state from the first one, so the combo can show Branch only if
        // it loaded the stored 'B'.
        CustomerMaster again = Ui.open(CustomerMaster::new, "Customer");
        Ui.filter(again, null, codes[1]);
        Ui.select(again, "masterTable", 0);
        assertEquals("Branch", Ui.edt(Ui.find(again, JComboBox.class, "typeField")::getSelectedItem));
        ItemPartnerAreaMastersTest.close(again);
    }
}
