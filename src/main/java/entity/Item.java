/*
 * Maps the item table to a JPA entity whose bean-style setters report most changes through the
 * inherited changeSupport, so bound listeners can follow edits. An item is keyed by its code,
 * belongs to one Itemgroup and has a buy unit and a use unit. Receiving, purchasing and area-price
 * rows point back to it through their own itemCode fields. Two setters cascade: assigning a group
 * also copies that group's category into itemCategory, and assigning a buy unit also overwrites
 * the use unit. getSaveError checks required fields before a save, and getLastMileage scans the
 * loaded receiving rows.
 */
package entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Only the findAll named query is declared; it selects every item row with no ordering.
 */
@Entity
@Table(name = "item")
@NamedQueries(
        @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")
)

public class Item extends BaseEntity implements Serializable {
    /**
     * The column is not declared non-nullable, but the no-argument constructor starts it at 'A';
     * getSaveError does not check it.
     */
    @Basic(optional = false)
    @Column(name = "Status")
    private Character status;
    /**
     * The foreign key lives in Areaprice.itemCode, so editing this collection alone does not
     * relink any area-price rows; no cascade is declared.
     */
    @OneToMany(mappedBy = "itemCode")
    private Collection<Areaprice> areapriceCollection;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Column(name = "CostUpdateDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date costUpdateDate;

    /**
     * Calls the inherited create() before setting defaults: status starts at 'A' and conversion at
     * 1, so the non-null Conversion column has a value even if no one sets it.
     */
    public Item() {
        create();
        this.status = 'A';
        this.conversion = 1F;
    }
    
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Float conversion;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Cost")
    private Double cost;
    @Column(name = "Tono", length = 45)
    private String tono;
    @Column(name = "Caliber", length = 45)
    private String caliber;
    /**
     * Cascade is REFRESH only, so refreshing an item reloads its purchasing rows, while persist,
     * merge and remove do not reach them; the owning key is Purchasing.itemCode.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
    private List<Purchasing> purchasingList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
    private List<Receiving> receivingList;
    private static final long serialVersionUID = 1L;
    /**
     * The item code is the primary key and is assigned by the caller rather than generated, so it
     * must be set before a save.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    /**
     * Both unit links join on UnitOfMeasureCode, so one Unitofmeasure may serve as both buy unit
     * and use unit.
     */
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;
    /**
     * Filled by setItemGroupCode from the group's category rather than read through the group
     * link.
     */
    @Column(name = "ItemCategory")
    private String itemCategory;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public String getTono() {
        return tono;
    }

    public void setTono(String tono) {
        String oldTono = this.tono;
        this.tono = tono;
        changeSupport.firePropertyChange("tono", oldTono, tono);
    }

    public String getCaliber() {
        return caliber;
    }

    public void setCaliber(String caliber) {
        String oldCaliber = this.caliber;
        this.caliber = caliber;
        changeSupport.firePropertyChange("caliber", oldCaliber, caliber);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
        // The category is copied at assignment time, so a later change to the group's category
        // does not reach this item until a group is set again; clearing the group clears the
        // category. Example: setting a group whose category is "X" fires itemGroupCode, then
        // itemCategory with "X".
        setItemCategory(itemGroupCode == null ? null : itemGroupCode.getCategory());
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
        // Overwrites useUnit with the same unit and fires its event too, so a different use unit
        // must be set after the buy unit; setting them in the other order replaces the chosen use
        // unit.
        setUseUnit(buyUnit);
    }
    
    public String getItemCategory(){
        return itemCategory;
    }

    public void setItemCategory( String itemCategory ){
        String OldItemCategory = this.itemCategory;
        this.itemCategory = itemCategory;
        changeSupport.firePropertyChange("itemCategory", OldItemCategory, itemCategory);
    }

    /**
     * The hash depends on itemCode only and is 0 when it is null, matching equals; changing
     * itemCode while the item sits in a HashSet or as a HashMap key leaves it filed under the old
     * hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals( Object object ) {
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // Two items with null codes count as equal, as do any two with the same code whatever
        // their other fields; a null argument fails the instanceof test above and yields false.
        if ((this.itemCode == null && other.itemCode != null)
                || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the description for display, which stays null on a new item until one is set.
     */
    @Override
    public String toString() {
        return itemDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    /**
     * Returns the message for the first missing value in the order code, group, description, buy
     * unit, use unit, else msgNoError(). Example: an item with a code but no group and no
     * description reports only "Item Group". An empty code or description counts as missing, but
     * one made of spaces passes.
     */
    @Override
    public String getSaveError() {
        if (itemCode == null || itemCode.isEmpty()) {
            return msgValueRequired("Item Code");
        } else if (itemGroupCode == null ) {
            return msgValueRequired("Item Group");
        }else if (itemDesc == null || itemDesc.isEmpty()) {
            return msgValueRequired("Item Description");
        }else if (buyUnit== null ) {
            return msgValueRequired("Buy Unit");
        }else if (useUnit== null ) {
            return msgValueRequired("Use Unit");
        } 
        return msgNoError();
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    /**
     * This setter, like the other collection, date and status setters below, assigns without
     * firing a property change.
     */
    public void setReceivingList( List<Receiving> receivingList ) {
        this.receivingList = receivingList;
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion( Float conversion ) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost( Double cost ) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice( Double sellingPrice ) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList( List<Purchasing> purchasingList ) {
        this.purchasingList = purchasingList;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Date getCostUpdateDate() {
        
        return costUpdateDate;
    }

    public void setCostUpdateDate(Date costUpdateDate) {
        this.costUpdateDate = costUpdateDate;
    }

    /**
     * Returns the highest getCurrentMileage among the loaded receiving rows, starting from 0.0, so
     * a null or empty list gives 0.0 and a negative reading is never returned. Example: readings
     * 120, 80, 150 move the result 0 to 120, skip 80, then 150.
     */
    public Double getLastMileage() {
        Double mileage = 0.0;
        // The null check sits in the loop condition, so a null list ends the loop before the first
        // pass.
        for (int i = 0; receivingList != null && i < receivingList.size(); i++) {
            if (receivingList.get(i).getCurrentMileage() > mileage) {
                mileage = receivingList.get(i).getCurrentMileage();
            }
        }
        return mileage;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
    }

    @XmlTransient
    public Collection<Areaprice> getAreapriceCollection() {
        return areapriceCollection;
    }

    public void setAreapriceCollection(Collection<Areaprice> areapriceCollection) {
        this.areapriceCollection = areapriceCollection;
    }
}
