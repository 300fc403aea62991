/*
 * Saves a BEGINNING receiving with two lines of a new item into site 01 and reads it back after
 * clearing the persistence context. It then checks the line count, the total and the stock now
 * available.
 */
package entity;

import static org.junit.Assert.assertEquals;

import common.Data;
import common.Db;
import common.Inventory;

import java.util.Date;

import javax.persistence.EntityManager;

import org.junit.Test;

public class PersistenceTest {

    @Test
    public void receivingWithLinesIsReadBackAndRaisesStock() {
        EntityManager em = Db.login();
        // Data.item commits its own transaction here, since none is open yet; the item code is
        // new, so its stock starts empty.
        Item item = Data.item(em, "Bolt");
        em.getTransaction().begin();
        Receivingsummary header = new Receivingsummary();
        header.setReceivingNo(Db.code("RR"));
        header.setSiteCode(em.find(Site.class, "01"));
        header.setTypeCode(em.find(Transactiontype.class, "BEGINNING"));
        header.setActualReceivedDate(new Date());
        // Lines at 2.5 each take quantities 4 and 8: amounts 10 + 20 = 30, stock 4 + 8 = 12.
        for (int i = 1; i <= 2; i++) {
            Receiving line = new Receiving();
            line.setReceivingNo(header);
            line.setItemCode(item);
            line.setSeq(i);
            line.setPrice(2.5);
            line.setReceivedQuantity(4.0 * i);
            header.getReceivingList().add(line);
        }
        assertEquals("", header.getSaveError());
        em.persist(header);
        em.getTransaction().commit();
        // Clearing forces find to load the report from the database instead of returning the
        // instance just persisted.
        em.clear();

        Receivingsummary read = em.find(Receivingsummary.class, header.getReceivingNo());
        assertEquals(2, read.getNumberOfItems());
        assertEquals(30.0, read.getTotalAmount(), 0.001);
        assertEquals(12.0, Inventory.getAvailableQuantity(item.getItemCode(), "01", em), 0.001);
    }
}
