package form.transaction;

import common.Data;
import common.Db;
import common.Inventory;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Memo;
import entity.Request;
import entity.Requestsummary;
import entity.Salesman;
import entity.Site;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.Ui;

import java.awt.Container;
import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

/** Set-up data and user steps of the tests of the first commit's transaction screens. */
class Entries {

    static void persist(EntityManager em, Object... entities) {
        em.getTransaction().begin();
        for (Object entity : entities)
            em.persist(entity);
        em.getTransaction().commit();
    }

    /** A new stock item with this quantity received into site 01. */
    static Item stocked(EntityManager em, double quantity) {
        Item item = Data.item(em, "Bolt");
        Data.receive(em, Data.supplier(em, "Supplier"), item, quantity, 5);
        return item;
    }

    static Customer customer(EntityManager em) {
        Customer customer = new Customer();
        customer.setCustomerCode(Db.code("C"));
        customer.setCustomerName("Customer " + customer.getCustomerCode());
        persist(em, customer);
        return customer;
    }

    static Salesman salesman(EntityManager em) {
        Salesman salesman = new Salesman();
        salesman.setSalesManCode(Db.code("A"));
        salesman.setSalesManName("Agent " + salesman.getSalesManCode());
        persist(em, salesman);
        return salesman;
    }

    static Site site(EntityManager em) {
        Site site = new Site();
        site.setSiteCode(Db.code("B"));
        site.setSiteName("Branch " + site.getSiteCode());
        site.setAreaCode(em.find(Site.class, "01").getAreaCode());
        site.setCompanyName("Northwind");
        site.setAddress1("Street");
        site.setAddress2("City");
        site.setTelephoneNo("555");
        site.setApprover("Boss");
        persist(em, site);
        return site;
    }

    /** A user of site 01 whose access group has only these rights, and who is the agent. */
    static User agentUser(EntityManager em, Salesman agent, String... rights) {
        Usergroup group = new Usergroup();
        group.setUserGroupCode(Db.code("U"));
        group.setRights(Arrays.asList(rights));
        User user = new User();
        user.setUserCode(group.getUserGroupCode());
        user.setSiteCode(em.find(Site.class, "01"));
        user.setAreaCode(user.getSiteCode().getAreaCode());
        user.setUserGroupCode(group);
        persist(em, group, user);
        em.getTransaction().begin();
        em.merge(agent).setUserCode(user);
        em.getTransaction().commit();
        return user;
    }

    /** A discount item (item group DISCOUNT) whose selling price is its rate. */
    static Item discount(EntityManager em, double rate) {
        Itemgroup group = em.find(Itemgroup.class, "DISCOUNT");
        if (group == null) {
            group = new Itemgroup();
            group.setItemGroupCode("DISCOUNT");
            group.setItemGroupDesc("Discount");
            persist(em, group);
        }
        Item item = new Item();
        item.setItemCode(Db.code("D"));
        item.setItemDesc("Discount " + item.getItemCode());
        item.setItemGroupCode(group);
        item.setUseUnit(em.find(Unitofmeasure.class, "PC"));
        item.setBuyUnit(em.find(Unitofmeasure.class, "PC"));
        item.setSellingPrice(rate);
        persist(em, item);
        return item;
    }

    /** A charge delivery from site 01 to the customer: quantity of a new stock item at price. */
    static Withdrawalsummary delivery(EntityManager em, Customer customer, char status, double quantity, double price) {
        Item item = stocked(em, quantity);
        Withdrawalsummary sale = new Withdrawalsummary();
        sale.setWithdrawalNo(Db.code("DR"));
        sale.setTypeCode(em.find(Transactiontype.class, "DR"));
        sale.setSiteCode(em.find(Site.class, "01"));
        sale.setCustomerCode(customer);
        sale.setTermCode(em.find(Terms.class, "CHARGE"));
        sale.setStatus(status);
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(sale);
        sale.getWithdrawalList().add(line);
        line.setItemCode(item);
        line.setSiteCodeDetail(sale.getSiteCode());
        line.setSeq(1);
        line.setReleasedQuantity(quantity);
        line.setPrice(price);
        persist(em, sale);
        return sale;
    }

    /** A credit memo of the delivery's customer: one line of minus the amount against the delivery. */
    static Memo creditMemo(EntityManager em, Withdrawalsummary delivery, double amount) {
        Memo memo = new Memo();
        memo.setMemoNo(Db.code("CM"));
        memo.setCustomerCode(delivery.getCustomerCode());
        memo.setSiteCode(delivery.getSiteCode());
        Withdrawal line = new Withdrawal();
        line.setMemoNo(memo);
        line.setWithdrawalNo(delivery);
        line.setItemCode(em.find(Item.class, "M-0001"));
        line.setReleasedQuantity(1d);
        line.setPrice(-amount);
        memo.getWithdrawalList().add(line);
        persist(em, memo);
        return memo;
    }

    /** A request of the branch for the quantity of the item from site 01. */
    static Request request(EntityManager em, Site branch, Item item, double quantity) {
        Requestsummary header = new Requestsummary();
        header.setRequestNo(Db.code("RF"));
        header.setSiteCode1(branch);
        header.setSiteCode2(em.find(Site.class, "01"));
        Request line = new Request();
        line.setRequestNo(header);
        line.setItemCode(item);
        line.setQuantity(quantity);
        header.getRequestList().add(line);
        persist(em, header);
        return line;
    }

    static double stock(Item item, Site site) {
        return Inventory.getAvailableQuantity(item.getItemCode(), site.getSiteCode(), Db.login());
    }

    /** What the customer owes on its deliveries. */
    static double owed(Customer customer) {
        return ((Number) Db.login().createNativeQuery("SELECT IFNULL(SUM(Amount - PaidAmount), 0) FROM withdrawal JOIN withdrawalsummary "
                + "ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE CustomerCode = ?").setParameter(1, customer.getCustomerCode())
                .getSingleResult()).doubleValue();
    }

    /** Presses the lookup field's button and chooses the rows with these keys. */
    static void pick(Container form, String lookup, Object... keys) {
        Ui.click(Ui.find(Ui.find(form, Container.class, lookup), AbstractButton.class, "selectButton"));
        Ui.choose(keys);
    }

    /** Presses a button that opens a lookup and chooses the rows with these keys. */
    static void add(Container form, String button, Object... keys) {
        Ui.click(Ui.find(form, AbstractButton.class, button));
        Ui.choose(keys);
    }

    /** Types a value into the cell of this column, as a user edits a detail. */
    static void cell(Container form, String table, int row, String column, Object value) {
        JTable detail = Ui.find(form, JTable.class, table);
        Ui.edt(() -> detail.setValueAt(value, row, detail.getColumnModel().getColumnIndex(column)));
    }

    static Object value(Container form, String table, int row, String column) {
        JTable detail = Ui.find(form, JTable.class, table);
        return Ui.edt(() -> detail.getValueAt(row, detail.getColumnModel().getColumnIndex(column)));
    }

    static int rows(Container form, String table) {
        JTable detail = Ui.find(form, JTable.class, table);
        return Ui.edt(detail::getRowCount);
    }

    static void select(Container form, String table, int row) {
        JTable detail = Ui.find(form, JTable.class, table);
        Ui.edt(() -> detail.setRowSelectionInterval(row, row));
    }

    static String text(Container form, String field) {
        JTextField textField = Ui.find(form, JTextField.class, field);
        return Ui.edt(() -> textField.getText());
    }

    static void type(Container form, String field, String text) {
        JTextField textField = Ui.find(form, JTextField.class, field);
        Ui.edt(() -> textField.setText(text));
    }

    /** Presses a button that answers with a message, and returns the message. */
    static String message(Container form, String button, String option) {
        Ui.click(Ui.find(form, AbstractButton.class, button));
        return Ui.answer(option);
    }
}
