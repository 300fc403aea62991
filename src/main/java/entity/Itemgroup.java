/*
 * Maps the itemgroup table to a JPA entity keyed by a group code, with bean setters that fire
 * change events through the inherited changeSupport. A group holds a description, a category, an
 * inventory flag, a status and an optional Series link, and lists the Item rows whose
 * itemGroupCode points to it. Item.setItemGroupCode copies this group's category into the item at
 * the moment of assignment. getSaveError requires only the code and the description.
 */
package entity;

import java.io.Serializable;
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

/**
 * Only the findAll named query is declared; it selects every group with no ordering.
 */
@Entity
@Table(name = "itemgroup")
@NamedQueries(
        @NamedQuery(name = "Itemgroup.findAll", query = "SELECT i FROM Itemgroup i")
)
public class Itemgroup extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    /**
     * The group code is the caller-assigned primary key and the value that Item's ItemGroupCode
     * column refers to.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 15)
    private String itemGroupCode;
    @Basic(optional = false)
    @Column(name = "ItemGroupDesc", nullable = false, length = 45)
    private String itemGroupDesc;
    @Column(name = "Category", length = 45)
    private String category;
    /**
     * A primitive boolean, so every constructor leaves inventory false until setInventory is
     * called.
     */
    @Basic(optional = false)
    @Column(name = "Inventory", nullable = false)
    private boolean inventory;
    /**
     * A primitive char: the no-argument constructor sets 'A', the full constructor takes a value,
     * and the single-code constructor leaves it at the zero char.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    /**
     * Cascade is REFRESH only, and the owning key is Item.itemGroupCode, so adding an item to this
     * list does not change that item's group.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemGroupCode")
    private List<Item> itemList;
    /**
     * No optional=false or nullable=false here, so a group may have no series; getSaveError does
     * not check it.
     */
    @JoinColumn(name = "SeriesCode", referencedColumnName = "SeriesCode")
    @ManyToOne
    private Series seriesCode;

    /**
     * Only this constructor calls the inherited create(); the other two skip it and set just the
     * fields they receive.
     */
    public Itemgroup() {
         create();
        this.status = 'A';
    }

    /**
     * Sets only the key, so description, createdID and createdDate stay null and getSaveError
     * reports the missing description.
     */
    public Itemgroup(String itemGroupCode) {
        this.itemGroupCode = itemGroupCode;
    }

    public Itemgroup(String itemGroupCode, String itemGroupDesc, char status, String createdID, Date createdDate) {
        this.itemGroupCode = itemGroupCode;
        this.itemGroupDesc = itemGroupDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(String itemGroupCode) {
        String oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        String oldCategory = this.category;
        this.category = category;
        changeSupport.firePropertyChange("category", oldCategory, category);
    }

    public boolean isInventory() {
        return inventory;
    }

    /**
     * The old and new boolean values are boxed into the change event.
     */
    public void setInventory(boolean inventory) {
        boolean oldInventory = this.inventory;
        this.inventory = inventory;
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public Series getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(Series seriesCode) {
        Series oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    /**
     * The hash depends on itemGroupCode only and is 0 when it is null, matching equals; changing
     * the code while the group is in a hash-based collection leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemGroupCode != null ? itemGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        // Groups with the same code are equal whatever their other fields, and two groups with
        // null codes are equal too; a null argument fails the instanceof test and yields false.
        if ((this.itemGroupCode == null && other.itemGroupCode != null) 
                || (this.itemGroupCode != null && !this.itemGroupCode.equals(other.itemGroupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description for display, which is null for a group built with only a code.
        return itemGroupDesc;
    }

    @Override
    public Object getPrimarykey(){
        return itemGroupCode;
    }

    /**
     * Checks the code before the description, so a group missing both reports "Item Group Code";
     * an empty string counts as missing.
     */
    @Override
    public String getSaveError() {
        if (itemGroupCode == null || itemGroupCode.isEmpty()) {
            return msgValueRequired("Item Group Code");
        }else if (itemGroupDesc == null || itemGroupDesc.isEmpty()) {
            return msgValueRequired("Item Group Description");
        } 
        return msgNoError();
    }
    @Override
    public Date getCreatedDate(){
        return createdDate;
    }
    /**
     * Unlike Item's date setters, these fire change events for createdDate and updatedDate.
     */
    @Override
    public void setCreatedDate(Date createdDate){
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public Date getUpdatedDate(){
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate){
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }
}
