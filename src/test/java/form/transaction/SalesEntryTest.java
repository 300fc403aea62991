/*
 * Tests the sales form, mostly in its DR delivery function, through the UI helpers. The tests
 * cover numbering, stock taken and the customer's debt, and refusal when stock runs short. They
 * also cover reservations on approved purchase orders for the part of a sale that stock cannot
 * cover, which are released when the sale is deleted or the item removed. The remaining tests
 * cover the pre-approve and approve steps and which deliveries Load lists for each filter and for
 * an agent user with given rights.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;
import common.LoginInfo;

import entity.Customer;
import entity.Item;
import entity.Purchasing;
import entity.Salesman;
import entity.Site;
import entity.Supplier;
import entity.Withdrawalsummary;

import form.Ui;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.Test;

public class SalesEntryTest {

    /**
     * Opens the form in its DR function, whose deliveries are numbered with the DR prefix.
     */
    private static SalesEntry open() {
        return Ui.open(() -> new SalesEntry(SalesEntry.FormFunction.DR), "Sales");
    }

    /** Adds a delivery to the customer from site 01 with terms CHARGE and the agent, up to its items. */
    private static void addDelivery(SalesEntry form, Customer customer, Salesman salesman) {
        Ui.press(form, "Add");
        Ui.pick(form, "siteCodeField", "01");
        Ui.pick(form, "customerCodeField", customer.getCustomerCode());
        Ui.pick(form, "termCodeField", "CHARGE");
        Ui.pick(form, "salesmanCodeField", salesman.getSalesManCode());
    }

    @Test
    public void deliveryWithItemsAndDiscountIsNumberedTakesStockAndIsDeleted() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10), discount = Entries.discount(em, 0.1);
        Customer customer = Data.customer(em, null);
        Site site = em.find(Site.class, "01");
        SalesEntry form = open();
        addDelivery(form, customer, Data.salesman(em));
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "withdrawalTable", 0, "Quantity", 4.0);
        Ui.cell(form, "withdrawalTable", 0, "Price", 25.0);
        Ui.add(form, "Add Discount", discount.getItemCode());
        // The discount item adds a line priced at −10.0, which is 10% of the 4 × 25.0 = 100.0
        // above it.
        assertEquals(-10.0, (Double) Ui.value(form, "withdrawalTable", 1, "Price"), 0.001);
        Ui.press(form, "Save");

        String no = Ui.text(form, "withdrawalNoField");
        assertTrue(no, no.matches("DR\\d{4}-01-\\d{5}"));
        assertEquals(6, Entries.stock(item, site), 0.001);
        // Stock goes from 10 to 10 − 4 = 6, and the customer owes 100 − 10 = 90.
        assertEquals(90, Data.owed(customer.getCustomerCode()), 0.001);

        Ui.click(Ui.find(form, JButton.class, "Delete"));
        // The first answer confirms the delete; the next call reads the message shown after it.
        Ui.answer("Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        assertEquals('C', (char) Db.login().find(Withdrawalsummary.class, no).getStatus());
        assertEquals(10, Entries.stock(item, site), 0.001);
        // The delivery stays with status 'C', while stock and debt go back to where they started.
        assertEquals(0, Data.owed(customer.getCustomerCode()), 0.001);
    }

    @Test
    public void stockCheckRefusesMoreThanIsAvailable() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 10);
        SalesEntry form = open();
        addDelivery(form, Data.customer(em, null), Data.salesman(em));
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "withdrawalTable", 0, "Quantity", 11.0);
        // Only 10 are in stock, so 11 is refused; exactly 10 is accepted and leaves none.
        assertTrue(Ui.message(form, "Save", null).startsWith("Not enough quantity for items"));
        Ui.cell(form, "withdrawalTable", 0, "Quantity", 10.0);
        Ui.press(form, "Save");
        assertEquals(0, Entries.stock(item, em.find(Site.class, "01")), 0.001);
    }

    /** What the purchase orders of the item hold reserved, all together. */
    private static double reserved(Item item) {
        return ((Number) Db.login().createNativeQuery("SELECT SUM(WithdrawalQuantity) FROM purchasing WHERE ItemCode = ?1")
                .setParameter(1, item.getItemCode()).getSingleResult()).doubleValue();
    }

    @Test
    public void saleBeyondStockReservesTheRestOnApprovedOrdersAndDeleteReleasesIt() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 2);
        Supplier supplier = Transactions.supplier(em);
        // Three approved orders of 5 each, at price 5, make 15 coming.
        Purchasing first = Transactions.order(em, supplier, item, 5, 5);
        Transactions.order(em, supplier, item, 5, 5);
        Transactions.order(em, supplier, item, 5, 5);
        em.getTransaction().begin();
        // Marks 1 of the first order as already reserved, leaving 15 − 1 = 14 free to reserve.
        first.setWithdrawalQuantity(1d);
        em.getTransaction().commit();
        SalesEntry form = open();
        addDelivery(form, Data.customer(em, null), Data.salesman(em));
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "withdrawalTable", 0, "Quantity", 8.0);
        Ui.add(form, "Add Item", Entries.stocked(em, 1).getItemCode());
        Ui.cell(form, "withdrawalTable", 1, "Quantity", 2.0);
        // The second item has only 1 in stock, so asking for 2 of it is refused.
        assertTrue(Ui.message(form, "Save", null).startsWith("Not enough quantity for items"));
        Ui.cell(form, "withdrawalTable", 1, "Quantity", 1.0);
        // With the second item lowered to 1, Save goes through and shows a notice that 14.00 are
        // coming for the first item.
        assertTrue(Ui.message(form, "Save", null).contains("Coming: 14.00"));
        // Of the 8 sold, 2 come from stock and the other 6 are reserved on the orders, on top of
        // the 1 set above.
        assertEquals(1 + 6, reserved(item), 0.001);

        Ui.click(Ui.find(form, JButton.class, "Delete"));
        Ui.answer("Yes");
        assertEquals("Record deleted.", Ui.answer(null));
        // Deleting the sale releases its 6, leaving only the 1 set by hand.
        assertEquals(1, reserved(item), 0.001);
    }

    @Test
    public void raisingASavedSaleBeyondStockReservesOnlyWhatStockLacksAndRemovingTheItemReleasesIt() {
        EntityManager em = Db.login();
        Item item = Entries.stocked(em, 2);
        Transactions.order(em, Transactions.supplier(em), item, 5, 5);
        SalesEntry form = open();
        addDelivery(form, Data.customer(em, null), Data.salesman(em));
        Ui.add(form, "Add Item", item.getItemCode());
        Ui.cell(form, "withdrawalTable", 0, "Quantity", 2.0);
        Ui.add(form, "Add Item", Entries.stocked(em, 1).getItemCode());
        Ui.press(form, "Save");
        Ui.press(form, "Edit");
        // Raising the saved 2 to 5 with 2 in stock reserves only the 3 that stock lacks.
        Ui.cell(form, "withdrawalTable", 0, "Quantity", 5.0);
        // The message shown by this Save is dismissed without being checked.
        Ui.message(form, "Save", null);
        assertEquals(3, reserved(item), 0.001);

        Ui.press(form, "Edit");
        Ui.select(form, "withdrawalTable", 0);
        // Removing the first item's line and saving releases its reservation.
        Ui.press(form, "Remove Item");
        Ui.press(form, "Save");
        assertEquals(0, reserved(item), 0.001);
    }

    @Test
    public void anOrderSavedInTheOrderFormIsListed() {
        EntityManager em = Db.login();
        Customer customer = Data.customer(em, null);
        // The SO function is used here in place of DR.
        SalesEntry form = Ui.open(() -> new SalesEntry(SalesEntry.FormFunction.SO), "Sales");
        addDelivery(form, customer, Data.salesman(em));
        Ui.add(form, "Add Item", Entries.stocked(em, 1).getItemCode());
        Ui.cell(form, "withdrawalTable", 0, "Quantity", 1.0);
        Ui.press(form, "Save");
        Ui.pick(form, "customerCodeFilter", customer.getCustomerCode());
        Ui.press(form, "Load");
        assertEquals(1, Ui.rows(form, "summaryTable"));
    }

    @Test
    public void preApproveThenApprove() {
        EntityManager em = Db.login();
        Withdrawalsummary sale = Data.delivery(em, Data.customer(em, null), Entries.stocked(em, 3), 'N', 3, 10, 0, null);
        SalesEntry form = open();
        Ui.type(form, "documentNoFilter", sale.getWithdrawalNo());
        Ui.press(form, "Load");
        Ui.select(form, "summaryTable", 0);
        assertEquals(sale.getWithdrawalNo() + " has been pre-approved.", Ui.message(form, "Pre-approve", null));
        // Clears the session so the status is read back from the database.
        em.clear();
        assertEquals('P', (char) em.find(Withdrawalsummary.class, sale.getWithdrawalNo()).getStatus());
        assertEquals(sale.getWithdrawalNo() + " has been approved.", Ui.message(form, "Approve", null));
        em.clear();
        assertEquals('A', (char) em.find(Withdrawalsummary.class, sale.getWithdrawalNo()).getStatus());
    }

    @Test
    public void loadFiltersAndAnAgentSeesOnlyItsOwnDeliveries() {
        EntityManager em = Db.login();
        Customer customer = Data.customer(em, null);
        // Two deliveries to the customer, one 'N' and one 'A', plus a third to another customer
        // that the customer filter leaves out.
        Withdrawalsummary mine = Data.delivery(em, customer, Entries.stocked(em, 1), 'N', 1, 10, 0, null),
                other = Data.delivery(em, customer, Entries.stocked(em, 1), 'A', 1, 10, 0, null);
        Data.delivery(em, Data.customer(em, null), Entries.stocked(em, 1), 'A', 1, 10, 0, null);
        Salesman agent = Data.salesman(em);
        em.getTransaction().begin();
        mine.setSalesManCode(agent);
        em.getTransaction().commit();
        SalesEntry form = open();
        Ui.pick(form, "customerCodeFilter", customer.getCustomerCode());
        Ui.press(form, "Load");
        assertEquals(2, Ui.rows(form, "summaryTable"));
        JComboBox status = Ui.find(form, JComboBox.class, "statusFilter");
        Ui.edt(() -> status.setSelectedItem("Approved"));
        Ui.press(form, "Load");
        assertEquals(1, Ui.rows(form, "summaryTable"));
        assertEquals(other.getWithdrawalNo(), Ui.value(form, "summaryTable", 0, "Withdrawal No"));

        // Switches the logged-in user to one tied to the agent with these rights; with status All
        // and site 01, Load then lists only the delivery assigned to that agent.
        LoginInfo.setUser(Entries.agentUser(em, agent, "Sales - View", "Sales - View Same Site"), em);
        Ui.edt(() -> status.setSelectedItem("All"));
        Ui.pick(form, "siteCodeFilter", "01");
        Ui.press(form, "Load");
        assertEquals(1, Ui.rows(form, "summaryTable"));
        assertEquals(mine.getWithdrawalNo(), Ui.value(form, "summaryTable", 0, "Withdrawal No"));

        Site branch = Data.site(em);
        // Moves the approved delivery to a new branch.
        em.getTransaction().begin();
        other.setSiteCode(branch);
        em.getTransaction().commit();
        // Logs in as another salesman's user with the extra right; at the branch Load finds
        // nothing, and at site 01 it lists the agent's delivery even though this user is not that
        // agent.
        LoginInfo.setUser(Entries.agentUser(em, Data.salesman(em), "Sales - View", "Sales - View Same Site", "Sales - View All Salesman"), em);
        Ui.pick(form, "siteCodeFilter", branch.getSiteCode());
        Ui.press(form, "Load");
        assertEquals(0, Ui.rows(form, "summaryTable"));
        Ui.pick(form, "siteCodeFilter", "01");
        Ui.press(form, "Load");
        assertEquals(1, Ui.rows(form, "summaryTable"));
        Db.login();
    }
}
