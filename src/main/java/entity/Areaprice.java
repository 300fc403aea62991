/*
 * Maps one row of the areaprice table: a base price, a discount and a category for an Item within
 * a Mainarea, plus a status and audit fields. Its Areadiscount rows are loaded eagerly and
 * cascaded with it. Each scalar and reference setter stores the new value and then fires a
 * property change on the inherited changeSupport, so bound listeners receive both the old and the
 * new value; the list setter fires nothing. The no-arg constructor prepares a new record, while
 * the id constructor builds only a key holder. Identity rests on the generated id alone, and
 * getSaveError reports the first missing required reference.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "areaprice")
@XmlRootElement
@NamedQueries(@NamedQuery(name="Areaprice.findAll", query="SELECT a FROM Areaprice a")) 
public class Areaprice extends BaseEntity implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The database identity column fills this on insert, so a new object holds null here until it
     * is persisted; until then equals and hashCode treat it as having no key.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AreaPriceID", nullable = false)
    private Integer areaPriceID;
    @Column(name = "BasePrice")
    private Double basePrice;
    @Column(name = "Discount")
    private Double discount;
    @Column(name = "Category")
    private String category;
    /**
     * The column is not-null, and the no-arg constructor sets 'A' so that a fresh record already
     * satisfies it.
     */
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    /**
     * Both join columns are not-null; getSaveError reports each of these references when it is
     * null.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "MainAreaCode", referencedColumnName = "MainAreaCode", nullable = false)
    @ManyToOne
    private Mainarea mainAreaCode;
    
    /**
     * mappedBy makes the areaPriceID field of Areadiscount the owner of the foreign key.
     * CascadeType.ALL carries persist, merge, remove and refresh on this entity over to every
     * discount in the list.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "areaPriceID")
    private List<Areadiscount> areaDiscountList;
    
    /**
     * Calls the inherited create() first, then sets the defaults, so that the list is never null
     * on a newly built record.
     */
    public Areaprice() {
        create();
        status = 'A';
        areaDiscountList = new ArrayList<>();
    }

    /**
     * Does not call create() and leaves status and areaDiscountList null, so this form only
     * identifies an existing row by key.
     */
    public Areaprice(Integer areaPriceID) {
        this.areaPriceID = areaPriceID;
    }

    public Integer getAreaPriceID() {
        return areaPriceID;
    }

    public void setAreaPriceID(Integer areaPriceID) {
        // The old value is read before it is overwritten so that the event can carry both values;
        // firePropertyChange sends nothing when old and new are equal and non-null.
        Integer oldAreaPriceID = this.areaPriceID;
        this.areaPriceID = areaPriceID;
        changeSupport.firePropertyChange("areaPriceID", oldAreaPriceID, areaPriceID);
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        Double oldBasePrice = this.basePrice;
        this.basePrice = basePrice;
        changeSupport.firePropertyChange("basePrice", oldBasePrice, basePrice);
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        Double oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        String oldCategory = this.category;
        this.category = category;
        changeSupport.firePropertyChange("category", oldCategory, category);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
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
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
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

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Mainarea getMainAreaCode() {
        return mainAreaCode;
    }

    public void setMainAreaCode(Mainarea mainAreaCode) {
        Mainarea oldMainAreaCode = this.mainAreaCode;
        this.mainAreaCode = mainAreaCode;
        changeSupport.firePropertyChange("mainAreaCode", oldMainAreaCode, mainAreaCode);
    }

    public List<Areadiscount> getAreaDiscountList() {
        return areaDiscountList;
    }

    /**
     * Replaces the whole collection without firing a property change, unlike the other setters.
     */
    public void setAreaDiscountList(List<Areadiscount> areaDiscountList) {
        this.areaDiscountList = areaDiscountList;
    }

    
    @Override
    public int hashCode() {
        // A null id gives 0, otherwise the Integer hash, which is the int value itself; an id of
        // 42 hashes to 42. This keeps hashCode consistent with equals.
        int hash = 0;
        hash += (areaPriceID != null ? areaPriceID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Areaprice)) {
            return false;
        }
        Areaprice other = (Areaprice) object;
        // The check fails when exactly one id is null, or when both ids are set but differ. Two
        // instances whose ids are both null fall through and return true.
        if ((this.areaPriceID == null && other.areaPriceID != null) || (this.areaPriceID != null && !this.areaPriceID.equals(other.areaPriceID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Areaprice[ areaPriceID=" + areaPriceID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return areaPriceID;
    }

    @Override
    public String getSaveError() {
        // The checks run in order and stop at the first failure, so with both references null only
        // the Main Area message is returned.
        if (mainAreaCode == null) 
        {
            return msgValueRequired("Main Area");
        } else if (itemCode == null) {
            return msgValueRequired("Item");
        } else {
            return msgNoError();
        }
    }
    
    
}
