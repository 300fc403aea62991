package common;

import entity.Item;
import entity.Itemgroup;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Supplier;
import entity.Transactiontype;
import entity.Unitofmeasure;

import java.util.Date;

import javax.persistence.EntityManager;

/** Test data entered through the entities, with codes no other run used. */
public class Data {

    /** A new stock item of a new inventory group. */
    public static Item item(EntityManager em, String description) {
        em.getTransaction().begin();
        Itemgroup group = new Itemgroup();
        group.setItemGroupCode(Db.code("G"));
        group.setItemGroupDesc("Group of " + description);
        group.setInventory(true);
        em.persist(group);
        Item item = new Item();
        item.setItemCode(Db.code("I"));
        item.setItemDesc(description);
        item.setItemGroupCode(group);
        item.setUseUnit(em.find(Unitofmeasure.class, "PC"));
        item.setBuyUnit(em.find(Unitofmeasure.class, "PC"));
        em.persist(item);
        em.getTransaction().commit();
        return item;
    }

    public static Supplier supplier(EntityManager em, String name) {
        em.getTransaction().begin();
        Supplier supplier = new Supplier();
        supplier.setSupplierCode(Db.code("S-"));
        supplier.setSupplierName(name);
        em.persist(supplier);
        em.getTransaction().commit();
        return supplier;
    }

    /** An approved receiving report of the item into site 01: quantity at price. */
    public static Receivingsummary receive(EntityManager em, Supplier supplier, Item item, double quantity, double price) {
        em.getTransaction().begin();
        Receivingsummary header = new Receivingsummary();
        header.setReceivingNo(Db.code("RR"));
        header.setSiteCode(em.find(Site.class, "01"));
        header.setTypeCode(em.find(Transactiontype.class, "RRItem"));
        header.setSupplierCode(supplier);
        header.setCategory('L');
        header.setStatus('A');
        header.setActualReceivedDate(new Date());
        Receiving line = new Receiving();
        line.setReceivingNo(header);
        line.setItemCode(item);
        line.setPrice(price);
        line.setReceivedQuantity(quantity);
        header.getReceivingList().add(line);
        em.persist(header);
        em.getTransaction().commit();
        return header;
    }
}
