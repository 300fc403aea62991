package form.transaction;

import common.Data;
import common.Db;
import common.Inventory;

import entity.Item;
import entity.Itemgroup;
import entity.Memo;
import entity.Request;
import entity.Requestsummary;
import entity.Salesman;
import entity.Site;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.util.Arrays;

import javax.persistence.EntityManager;

/** Set-up data (beside that of common.Data) of the tests of the first commit's transaction screens. */
class Entries {

    /** A new stock item with this quantity received into site 01. */
    static Item stocked(EntityManager em, double quantity) {
        Item item = Data.item(em, "Bolt");
        // Received from a new supplier at 5 each.
        Data.receive(em, Data.supplier(em, "Supplier"), item, quantity, 5);
        return item;
    }

    /** A user of site 01 whose access group has only these rights, and who is the agent. */
    static User agentUser(EntityManager em, Salesman agent, String... rights) {
        Usergroup group = new Usergroup();
        group.setUserGroupCode(Db.code("U"));
        group.setRights(Arrays.asList(rights));
        User user = new User();
        // The user takes the group's code, so one generated code names both.
        user.setUserCode(group.getUserGroupCode());
        user.setSiteCode(em.find(Site.class, "01"));
        // The user's area is the area of its site.
        user.setAreaCode(user.getSiteCode().getAreaCode());
        user.setUserGroupCode(group);
        Data.persist(em, group, user);
        em.getTransaction().begin();
        // merge returns the managed copy; the change is made on that copy so the commit writes it,
        // not on agent.
        em.merge(agent).setUserCode(user);
        em.getTransaction().commit();
        return user;
    }

    /** A discount item (item group DISCOUNT) whose selling price is its rate. */
    static Item discount(EntityManager em, double rate) {
        Itemgroup group = em.find(Itemgroup.class, "DISCOUNT");
        // The DISCOUNT group is created only the first time and reused after, so a second call
        // inserts no duplicate group.
        if (group == null) {
            group = new Itemgroup();
            group.setItemGroupCode("DISCOUNT");
            group.setItemGroupDesc("Discount");
            Data.persist(em, group);
        }
        Item item = new Item();
        item.setItemCode(Db.code("D"));
        item.setItemDesc("Discount " + item.getItemCode());
        item.setItemGroupCode(group);
        item.setUseUnit(em.find(Unitofmeasure.class, "PC"));
        item.setBuyUnit(em.find(Unitofmeasure.class, "PC"));
        item.setSellingPrice(rate);
        Data.persist(em, item);
        return item;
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
        // The line uses the existing item M-0001; find gives null if it is not in the database.
        line.setItemCode(em.find(Item.class, "M-0001"));
        line.setReleasedQuantity(1d);
        // One unit at minus the amount makes the memo total minus the amount.
        line.setPrice(-amount);
        memo.getWithdrawalList().add(line);
        Data.persist(em, memo);
        return memo;
    }

    /** A request of the branch for the quantity of the item from site 01. */
    static Request request(EntityManager em, Site branch, Item item, double quantity) {
        Requestsummary header = new Requestsummary();
        header.setRequestNo(Db.code("RF"));
        // siteCode1 is the requesting branch, siteCode2 the site it requests from.
        header.setSiteCode1(branch);
        header.setSiteCode2(em.find(Site.class, "01"));
        Request line = new Request();
        line.setRequestNo(header);
        line.setItemCode(item);
        line.setQuantity(quantity);
        header.getRequestList().add(line);
        Data.persist(em, header);
        // The line is returned, not the header; its header is reached through getRequestNo.
        return line;
    }

    /**
     * Available quantity of the item at the site, read through its own Db.login() manager, so
     * callers pass none.
     */
    static double stock(Item item, Site site) {
        return Inventory.getAvailableQuantity(item.getItemCode(), site.getSiteCode(), Db.login());
    }
}
