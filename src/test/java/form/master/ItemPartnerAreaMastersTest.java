/*
 * Runs one test per master screen. Each row of masters() gives the menu title, a factory, the
 * entity class and the fields to type. The test adds a record in two steps: when the first fields
 * alone break a save rule, it first expects that rule's message. It then edits one field and reads
 * the stored property back by name with BeanProperty. Next it filters the master table by the
 * record's first column and checks the row count, and finally it deletes the record. masters()
 * creates the shared data once: a customer and an item that share a generated code, plus unused
 * two-character area codes. Other master tests reuse close and type.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import common.Db;

import entity.Area;
import entity.Areaprice;
import entity.BaseEntity;
import entity.Currency;
import entity.Customer;
import entity.Customeritem;
import entity.Item;
import entity.Itemgroup;
import entity.Mainarea;
import entity.Projectarea;
import entity.Salesman;
import entity.Supplier;
import entity.Unitofmeasure;

import form.Ui;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.BeanProperty;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** Each master of items, partners and areas, opened as its menu opens it: add (refused first by a save rule), edit, filter and delete a record. */
@RunWith(Parameterized.class)
public class ItemPartnerAreaMastersTest {

    /**
     * Passed to Ui.open as the form's title; name = "{0}" also uses it to label each run.
     */
    @Parameter(0)
    public String title;
    @Parameter(1)
    public Callable<BaseMaster> create;
    /**
     * Used with em.find to check that the record exists after Save and is gone after Delete.
     */
    @Parameter(2)
    public Class<?> entityClass;
    /** Fields and values typed on Add; the save rule they break (null: none); the fields and values that mend it. */
    @Parameter(3)
    public String[] first;
    /**
     * Compared with the text of the dialog that the first Save opens.
     */
    @Parameter(4)
    public String rule;
    @Parameter(5)
    public String[] rest;
    /** The field and value typed on Edit, and the property that stores it. */
    @Parameter(6)
    public String[] edit;

    @Parameters(name = "{0}")
    public static List<Object[]> masters() {
        // The customer and item are committed before any screen opens, because the Customer Price
        // and Main Area Price rows choose them by code in their lookups.
        EntityManager em = Db.login();
        String c = Db.code("T");
        Customer customer = new Customer();
        customer.setCustomerCode(c);
        customer.setCustomerName("Customer " + c);
        Item item = new Item();
        item.setItemCode(c);
        item.setItemDesc("Item " + c);
        item.setItemGroupCode(em.find(Itemgroup.class, "MEMO"));
        item.setBuyUnit(em.find(Unitofmeasure.class, "PC"));
        em.getTransaction().begin();
        em.persist(customer);
        em.persist(item);
        em.getTransaction().commit();
        // These two codes are checked against their tables here because the Main Area and Area
        // screens take codes of exactly two characters.
        String mainArea = twoChars(em, Mainarea.class), area = twoChars(em, Area.class);
        em.close();
        // Each row holds title, factory, entity class, first, rule, rest and edit. Values for
        // lookup fields and buttons (customerCodeField, itemCodeField, plusButton) are chosen by
        // key in a lookup dialog. For Main Area and Area, first types the free code plus X, three
        // characters, so that the two-character rule fires; rest then retypes the bare code.
        return Arrays.asList(new Object[][] {
            {"Item", (Callable<BaseMaster>) () -> new ItemMaster(false), Item.class,
                of("itemCodeField", "I" + c, "itemDescField", "Item I" + c), "Item Group is required.",
                of("itemGroupCodeField", "MEMO", "buyUnitField", "PC"), of("itemDescField", "Renamed I" + c, "itemDesc")},
            {"Item Group", (Callable<BaseMaster>) ItemgroupMaster::new, Itemgroup.class, of("itemGroupCodeField", c),
                "Item Group Description is required.", of("itemGroupDescField", "Group " + c),
                of("itemGroupDescField", "Renamed " + c, "itemGroupDesc")},
            {"Unit of Measure", (Callable<BaseMaster>) UnitofmeasureMaster::new, Unitofmeasure.class,
                of("unitOfMeasureCodeField", c), "Description is required.", of("unitOfMeasureDescField", "Unit " + c),
                of("unitOfMeasureDescField", "Renamed " + c, "unitOfMeasureDesc")},
            {"Currency", (Callable<BaseMaster>) CurrencyMaster::new, Currency.class,
                of("currencyCodeField", c, "currencyNameField", "Money " + c), "Exchange Rate cannot be zero.",
                of("exchangeRateField", "2.5"), of("currencyNameField", "Renamed " + c, "currencyDesc")},
            {"Supplier", (Callable<BaseMaster>) SupplierMaster::new, Supplier.class, of("supplierCodeField", c),
                "Name is required.", of("supplierNameField", "Supplier " + c),
                of("supplierNameField", "Renamed " + c, "supplierName")},
            {"Customer", (Callable<BaseMaster>) CustomerMaster::new, Customer.class, of("customerNameField", "New " + c), null,
                of(), of("customerNameField", "Renamed " + c, "customerName")},
            {"Customer Price", (Callable<BaseMaster>) CustomeritemMaster::new, Customeritem.class,
                of("itemCodeField", c, "priceField", "10"), "Customer is required.", of("customerCodeField", c),
                of("priceField", "12.5", "price")},
            {"Sales Agent", (Callable<BaseMaster>) SalesmanMaster::new, Salesman.class, of("commissionField", "5"),
                "Name is required.", of("salesmanNameField", "Agent " + c, "plusButton", "01"),
                of("salesmanNameField", "Renamed " + c, "salesManName")},
            {"Main Area", (Callable<BaseMaster>) MainareaMaster::new, Mainarea.class,
                of("mainareaCodeField", mainArea + "X", "mainareaNameField", "Main " + c),
                "Code must be exactly two characters.", of("mainareaCodeField", mainArea),
                of("mainareaNameField", "Renamed " + c, "mainAreaName")},
            {"Area", (Callable<BaseMaster>) AreaMaster::new, Area.class,
                of("areaCodeField", area + "X", "areaNameField", "Area " + c), "Code must be exactly two characters.",
                of("areaCodeField", area), of("areaNameField", "Renamed " + c, "areaName")},
            {"Main Area Price", (Callable<BaseMaster>) AreaPriceMaster::new, Areaprice.class,
                of("itemCodeField", c, "priceField", "100"), "Main Area is required.", of("customerCodeField", "MA"),
                of("priceField", "120.5", "basePrice")},
            {"Project Area", (Callable<BaseMaster>) ProjectMaster::new, Projectarea.class, of("projectAreaCodeField", c),
                "Name is required.", of("projectAreaDescField", "Project " + c),
                of("projectAreaDescField", "Renamed " + c, "projectAreaDesc")},
        });
    }

    /**
     * Turns varargs into the String[] the rows need; of() gives an empty array, so type does
     * nothing for Customer's rest.
     */
    private static String[] of(String... values) {
        return values;
    }

    /** A two-character code no row of the table has yet. */
    private static String twoChars(EntityManager em, Class<?> entityClass) {
        // Tries codes in turn, with n taken modulo 1296 (36 times 36), and returns the first code
        // that no row has. For example, n = 5 gives "5", padded to " 5" and made "Z5"; n = 100
        // gives "2s", upper-cased to "2S".
        for (int n = (int) (System.nanoTime() % 1296); ; n = (n + 1) % 1296) {
            String code = String.format("%2s", Integer.toString(n, 36)).replace(' ', 'Z').toUpperCase();
            if (em.find(entityClass, code) == null)
                return code;
        }
    }

    /** Types each value into the field of that name, or chooses the row of that key in the dialog of a lookup field or button. */
    static void type(BaseMaster form, String... fieldsAndValues) {
        // The arguments come in name and value pairs, so their count must be even.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            JComponent field = Ui.find(form, JComponent.class, fieldsAndValues[i]);
            String value = fieldsAndValues[i + 1];
            // A lookup field is opened through its inner selectButton and a button such as
            // plusButton is clicked directly. Either way, choose then picks the row whose first
            // column equals the value.
            if (field instanceof BaseLookup || field instanceof JButton) {
                Ui.click(field instanceof JButton ? (JButton) field : Ui.find(field, JButton.class, "selectButton"));
                Ui.choose(value);
            } else {
                Ui.edt(() -> {
                    ((JTextField) field).setText(value);
                    // commitEdit parses the text into the formatted field's value, so the number
                    // is held as the value and not only as text before Save runs.
                    if (field instanceof JFormattedTextField)
                        ((JFormattedTextField) field).commitEdit();
                    return null;
                });
            }
        }
    }

    private BaseMaster form;
    private EntityManager em;

    /** Closes the screen (which closes its entity manager) and the test's entity manager. */
    @After
    public void close() {
        close(form);
        if (em != null)
            em.close();
    }

    /**
     * The other master tests also use this. dispose runs on the event thread, and a null form,
     * left when open never ran, is skipped.
     */
    static void close(BaseMaster form) {
        if (form != null)
            Ui.edt(form::dispose);
    }

    @Test
    public void addsEditsFiltersAndDeletes() {
        form = Ui.open(create, title);
        Ui.press(form, "Add");
        type(form, first);
        // Save is clicked without waiting because it opens the rule's message dialog; answer
        // closes that dialog with OK and returns its text.
        if (rule != null) {
            Ui.click(Ui.find(form, JButton.class, "Save"));
            assertEquals(rule, Ui.answer(null));
        }
        type(form, rest);
        Ui.press(form, "Save");
        // The form still has the just-saved record selected in its list; its key drives every
        // later find.
        Object key = Ui.edt(() -> ((BaseEntity) form.fetchEntityFromList()).getPrimarykey());
        em = Db.login();
        assertNotNull(em.find(entityClass, key));

        Ui.press(form, "Edit");
        // edit holds the field, the value and the property, and only the first two are typed.
        type(form, edit[0], edit[1]);
        Ui.press(form, "Save");
        em.clear();
        Object saved = em.find(entityClass, key);
        // The property is read by name, so edit[2] must name a property of the entity.
        // String.valueOf lets text such as "12.5" compare with a numeric price.
        assertEquals(edit[1], String.valueOf(BeanProperty.create(edit[2]).getValue(saved)));

        JTable table = Ui.find(form, JTable.class, "masterTable");
        // The selected view row is mapped to its model index, because filtering changes view
        // positions. The same model row is selected again before Delete.
        int row = Ui.edt(() -> table.convertRowIndexToModel(table.getSelectedRow()));
        String text = Ui.edt(() -> String.valueOf(table.getModel().getValueAt(row, 0)));
        Ui.filter(form, null, text);
        // Counts the model rows whose first column contains the text, ignoring case. The filtered
        // view must show exactly that many rows.
        int matching = Ui.edt(() -> {
            int count = 0;
            for (int r = 0; r < table.getModel().getRowCount(); r++)
                count += String.valueOf(table.getModel().getValueAt(r, 0)).toLowerCase().contains(text.toLowerCase()) ? 1 : 0;
            return count;
        });
        assertEquals(matching, (int) Ui.edt(table::getRowCount));

        // After filtering, selectRow puts this record back under the selection, so Delete removes
        // this record.
        Ui.edt(() -> form.selectRow(table, row));
        Ui.click(Ui.find(form, JButton.class, "Delete"));
        // Delete asks for confirmation, and answer presses Yes.
        Ui.answer("Yes");
        em.clear();
        assertNull(em.find(entityClass, key));
    }
}
