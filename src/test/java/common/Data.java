package common;

import entity.Area;
import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Salesman;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.util.Date;

import javax.persistence.EntityManager;

/** Test data entered through the entities, with codes no other run used. */
public class Data {

    /** Persists the entity in a transaction of its own, or in the caller's when one is open, and returns it. */
    public static <T> T persist(EntityManager em, T entity) {
        // The array argument resolves to the varargs overload below, not back to this method, so
        // the entity gets its transaction handling.
        persist(em, new Object[] {entity});
        return entity;
    }

    /** Persists the entities in one transaction of their own, or in the caller's when one is open. */
    public static void persist(EntityManager em, Object... entities) {
        // When the caller already has a transaction open, beginning another would throw. The
        // entities then join that transaction and are committed with it.
        boolean ownTransaction = !em.getTransaction().isActive();
        if (ownTransaction)
            em.getTransaction().begin();
        for (Object entity : entities)
            em.persist(entity);
        if (ownTransaction)
            em.getTransaction().commit();
    }

    /** A new inventory group. */
    public static Itemgroup group(EntityManager em) {
        return group(em, null);
    }

    /** A new inventory group of this description (null: "Group" and its code). */
    private static Itemgroup group(EntityManager em, String description) {
        Itemgroup group = new Itemgroup();
        // Db.code gives a fresh code on every call, so repeated runs against the same database do
        // not clash on keys.
        group.setItemGroupCode(Db.code("G"));
        group.setItemGroupDesc(description != null ? description : "Group " + group.getItemGroupCode());
        group.setInventory(true);
        return persist(em, group);
    }

    /** A new stock item of a new inventory group. */
    public static Item item(EntityManager em, String description) {
        // The group is new too, described after the item.
        Item item = unsavedItem(em, group(em, "Group of " + description), null);
        item.setItemDesc(description);
        return persist(em, item);
    }

    /** A new item of the group whose description is the name and its code. */
    public static Item item(EntityManager em, Itemgroup group, String name, Double cost) {
        Item item = unsavedItem(em, group, cost);
        // The code is part of the description, so descriptions differ between runs.
        item.setItemDesc(name + " " + item.getItemCode());
        return persist(em, item);
    }

    /**
     * Builds an item without persisting it; callers set the description first. Unit "PC" is looked
     * up, so it must be seeded, or the units are null.
     */
    private static Item unsavedItem(EntityManager em, Itemgroup group, Double cost) {
        Item item = new Item();
        item.setItemCode(Db.code("I"));
        item.setItemGroupCode(group);
        item.setUseUnit(em.find(Unitofmeasure.class, "PC"));
        item.setBuyUnit(em.find(Unitofmeasure.class, "PC"));
        item.setCost(cost);
        return item;
    }

    /**
     * A new supplier of this name (null: "Supplier" and its code).
     */
    public static Supplier supplier(EntityManager em, String name) {
        Supplier supplier = new Supplier();
        supplier.setSupplierCode(Db.code("S-"));
        supplier.setSupplierName(name != null ? name : "Supplier " + supplier.getSupplierCode());
        return persist(em, supplier);
    }

    /** A new supplier named "Supplier" and its code. */
    public static Supplier supplier(EntityManager em) {
        return supplier(em, null);
    }

    /** A new customer named "Customer" and its code. */
    public static Customer customer(EntityManager em, Double creditLimit) {
        Customer customer = new Customer();
        customer.setCustomerCode(Db.code("C"));
        customer.setCustomerName("Customer " + customer.getCustomerCode());
        customer.setCreditLimit(creditLimit);
        return persist(em, customer);
    }

    /** A new salesman named "Salesman" and its code. */
    public static Salesman salesman(EntityManager em) {
        Salesman salesman = new Salesman();
        salesman.setSalesManCode(Db.code("S"));
        salesman.setSalesManName("Salesman " + salesman.getSalesManCode());
        return persist(em, salesman);
    }

    /** A new site of area 01 named "Branch" and its code. */
    public static Site site(EntityManager em) {
        Site site = new Site();
        site.setSiteCode(Db.code("B"));
        site.setSiteName("Branch " + site.getSiteCode());
        // Area "01" is looked up, not created, so the database must already hold it.
        site.setAreaCode(em.find(Area.class, "01"));
        site.setCompanyName("Northwind");
        site.setAddress1("Street");
        site.setAddress2("City");
        site.setTelephoneNo("555");
        site.setApprover("Boss");
        return persist(em, site);
    }

    /** An approved receiving report of the item into site 01: quantity at price. */
    public static Receivingsummary receive(EntityManager em, Supplier supplier, Item item, double quantity, double price) {
        Receivingsummary header = new Receivingsummary();
        header.setReceivingNo(Db.code("RR"));
        // Site "01" and type "RRItem" are read from the seeded data.
        header.setSiteCode(em.find(Site.class, "01"));
        header.setTypeCode(em.find(Transactiontype.class, "RRItem"));
        header.setSupplierCode(supplier);
        header.setCategory('L');
        header.setStatus('A');
        header.setActualReceivedDate(new Date());
        receivingLine(header, item, quantity, price);
        return persist(em, header);
    }

    /** Adds a line of the item, quantity at price, to the receiving and returns it. */
    public static Receiving receivingLine(Receivingsummary header, Item item, double quantity, double price) {
        Receiving line = new Receiving();
        line.setReceivingNo(header);
        line.setItemCode(item);
        line.setPrice(price);
        line.setReceivedQuantity(quantity);
        // Both sides of the link are set: the line points at the header, and the header's list
        // holds the line.
        header.getReceivingList().add(line);
        return line;
    }

    /**
     * A CHARGE delivery receipt from site 01 to the customer of one line: quantity of the item at price, of which paid
     * is already paid, delivered on the date (null: none).
     */
    public static Withdrawalsummary delivery(EntityManager em, Customer customer, Item item, char status, double quantity, double price,
            double paid, Date date) {
        Withdrawalsummary sale = new Withdrawalsummary();
        sale.setWithdrawalNo(Db.code("DR"));
        // Type "DR", site "01" and term "CHARGE" must exist in the database.
        sale.setTypeCode(em.find(Transactiontype.class, "DR"));
        sale.setSiteCode(em.find(Site.class, "01"));
        sale.setCustomerCode(customer);
        sale.setTermCode(em.find(Terms.class, "CHARGE"));
        sale.setStatus(status);
        // A null date is stored as given.
        sale.setDeliveryDate(date);
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(sale);
        sale.getWithdrawalList().add(line);
        line.setItemCode(item);
        line.setSiteCodeDetail(sale.getSiteCode());
        // The receipt has only this one line, so its sequence is 1.
        line.setSeq(1);
        line.setReleasedQuantity(quantity);
        line.setPrice(price);
        line.setPaidAmount(paid);
        return persist(em, sale);
    }

    /** What the customer owes on its deliveries, as the DR lookups sum it. */
    public static double owed(String customerCode) {
        // SUM over no rows is NULL, and IFNULL turns that into 0 for a customer without
        // deliveries. Rows of every status are summed.
        return ((Number) Db.login().createNativeQuery("SELECT IFNULL(SUM(Amount - PaidAmount), 0) FROM withdrawal JOIN withdrawalsummary "
                + "ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE CustomerCode = ?").setParameter(1, customerCode).getSingleResult()).doubleValue();
    }
}
