/*
 * Keeps one current instance of each entity type the panels edit, twenty-one in all, and tells
 * PropertyChangeSupport listeners whenever a setter replaces one. Every setter follows one
 * pattern: remember the old value, store the new one, then fire an event named after the lowercase
 * type, such as bank. That name is the first segment of the panels' binding paths, such as
 * bank.bankCode. Listeners register for all properties at once, so a listener added here hears a
 * change to any entity, not only the one its panel shows.
 */
package panel;

import entity.Area;
import entity.Areaprice;
import entity.Bank;
import entity.Currency;
import entity.Customer;
import entity.Customeritem;
import entity.Item;
import entity.Itemgroup;
import entity.Mainarea;
import entity.Projectarea;
import entity.Rack;
import entity.Salesman;
import entity.Series;
import entity.Shipper;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Unitofmeasure;
import entity.User;
import entity.Transactiontype;
import entity.Usergroup;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** The binding source of a panel: holds the entity the panel shows, one property per entity type. */
public class EntityContainer {

    /**
     * The event source is this container; listeners run synchronously inside each setter call,
     * before it returns.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private Area area;
    private Areaprice areaprice;
    private Bank bank;
    private Currency currency;
    private Customer customer;
    private Customeritem customeritem;
    private Item item;
    private Itemgroup itemgroup;
    private Mainarea mainarea;
    private Projectarea projectarea;
    private Rack rack;
    private Salesman salesman;
    private Series series;
    private Shipper shipper;
    private Site site;
    private Supplier supplier;
    private Terms terms;
    private Unitofmeasure unitofmeasure;
    private User user;
    private Transactiontype transactiontype;
    private Usergroup usergroup;

    /**
     * Registers for every property; there is no per-name variant here, so a listener that cares
     * about one entity must check getPropertyName itself.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener added through the method above; the same listener instance must be
     * passed.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public Area getArea() {
        return area;
    }

    /**
     * The old value is taken before assignment so the event carries both. PropertyChangeSupport
     * fires nothing when old and new are equal and non-null, so setting the same area twice
     * notifies once; null to null still fires.
     */
    public void setArea(Area area) {
        Area old = this.area;
        this.area = area;
        changeSupport.firePropertyChange("area", old, area);
    }

    public Areaprice getAreaprice() {
        return areaprice;
    }

    public void setAreaprice(Areaprice areaprice) {
        Areaprice old = this.areaprice;
        this.areaprice = areaprice;
        changeSupport.firePropertyChange("areaprice", old, areaprice);
    }

    public Bank getBank() {
        return bank;
    }

    /**
     * With bank A set, calling setBank(A) again fires no event, while setBank(null) notifies
     * listeners with old value A and new value null.
     */
    public void setBank(Bank bank) {
        Bank old = this.bank;
        this.bank = bank;
        changeSupport.firePropertyChange("bank", old, bank);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency old = this.currency;
        this.currency = currency;
        changeSupport.firePropertyChange("currency", old, currency);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        Customer old = this.customer;
        this.customer = customer;
        changeSupport.firePropertyChange("customer", old, customer);
    }

    public Item getItem() {
        return item;
    }

    /**
     * ItemPanel shows this property; equality is decided by Item.equals, so a different Item
     * object that equals the current one raises no event.
     */
    public void setItem(Item item) {
        Item old = this.item;
        this.item = item;
        changeSupport.firePropertyChange("item", old, item);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    public void setItemgroup(Itemgroup itemgroup) {
        Itemgroup old = this.itemgroup;
        this.itemgroup = itemgroup;
        changeSupport.firePropertyChange("itemgroup", old, itemgroup);
    }

    public Mainarea getMainarea() {
        return mainarea;
    }

    public void setMainarea(Mainarea mainarea) {
        Mainarea old = this.mainarea;
        this.mainarea = mainarea;
        changeSupport.firePropertyChange("mainarea", old, mainarea);
    }

    public Projectarea getProjectarea() {
        return projectarea;
    }

    public void setProjectarea(Projectarea projectarea) {
        Projectarea old = this.projectarea;
        this.projectarea = projectarea;
        changeSupport.firePropertyChange("projectarea", old, projectarea);
    }

    public Rack getRack() {
        return rack;
    }

    /**
     * SiteRackPanel reads and writes this property.
     */
    public void setRack(Rack rack) {
        Rack old = this.rack;
        this.rack = rack;
        changeSupport.firePropertyChange("rack", old, rack);
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        Salesman old = this.salesman;
        this.salesman = salesman;
        changeSupport.firePropertyChange("salesman", old, salesman);
    }

    public Series getSeries() {
        return series;
    }

    /**
     * SeriesPanel's fields are bound under this name, as in series.seriesCode.
     */
    public void setSeries(Series series) {
        Series old = this.series;
        this.series = series;
        changeSupport.firePropertyChange("series", old, series);
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        Shipper old = this.shipper;
        this.shipper = shipper;
        changeSupport.firePropertyChange("shipper", old, shipper);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        Site old = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", old, site);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier old = this.supplier;
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", old, supplier);
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        Terms old = this.terms;
        this.terms = terms;
        changeSupport.firePropertyChange("terms", old, terms);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    /**
     * The event name is all lowercase, matching the unitofmeasure prefix of UnitofmeasurePanel's
     * paths, even though the entity property is unitOfMeasureCode.
     */
    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        Unitofmeasure old = this.unitofmeasure;
        this.unitofmeasure = unitofmeasure;
        changeSupport.firePropertyChange("unitofmeasure", old, unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        changeSupport.firePropertyChange("user", old, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    /**
     * UsergroupPanel listens to this container and rebuilds its rights list on any event,
     * including this one.
     */
    public void setUsergroup(Usergroup usergroup) {
        Usergroup old = this.usergroup;
        this.usergroup = usergroup;
        changeSupport.firePropertyChange("usergroup", old, usergroup);
    }

    public Transactiontype getTransactiontype() {
        return transactiontype;
    }

    /**
     * Fired as 'transactiontype', the prefix of TransactiontypePanel's paths.
     */
    public void setTransactiontype(Transactiontype transactiontype) {
        Transactiontype old = this.transactiontype;
        this.transactiontype = transactiontype;
        changeSupport.firePropertyChange("transactiontype", old, transactiontype);
    }

    public Customeritem getCustomeritem() {
        return customeritem;
    }

    /**
     * Like the other setters, this fires after storing the value, so a listener that calls
     * getCustomeritem already sees the new one.
     */
    public void setCustomeritem(Customeritem customeritem) {
        Customeritem old = this.customeritem;
        this.customeritem = customeritem;
        changeSupport.firePropertyChange("customeritem", old, customeritem);
    }
}
