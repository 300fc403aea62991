/*
 * Maps the areadiscount table to a JPA entity that pairs an Areaprice with an Area and an optional
 * Double discount. Its key is generated by the database on insert. As in Area, each setter stores
 * its value and reports the old and new value through the inherited changeSupport. Equality and
 * hashing depend only on the generated ID, and getSaveError sets no save rules.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "areadiscount")
@XmlRootElement
@NamedQueries({
    // Returns every row with no filter or ordering.
    @NamedQuery(name = "Areadiscount.findAll", query = "SELECT a FROM Areadiscount a")})
    
public class Areadiscount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the ID when the row is inserted, so a new instance holds
    // null here until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AreaDiscountID", nullable = false)
    private Integer areaDiscountID;
    
    // The column is declared non-null, so an Areaprice must be set before the row is inserted.
    @JoinColumn(name = "AreaPriceID", referencedColumnName = "AreaPriceID", nullable = false)
    @ManyToOne
    private Areaprice areaPriceID;
    
    // Holds the Area entity itself, joined on AreaCode, despite the field name.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode", nullable = false)
    @ManyToOne
    private Area areaCode;
    
    // Stored as Double here, while Area keeps its own discount as Float.
    @Column(name = "Discount")
    private Double discount;
    
    // Declared non-null; the no-arg constructor fills it with 'A'.
    @Column(name = "Status", nullable = false)
    private Character status;
    
    // Declared non-null, like CreatedDate; values come through the overridden BaseEntity setters
    // or through create(), as BaseEntity defines.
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

    // Calls the superclass constructor explicitly, then the inherited create(), then sets status
    // 'A'.
    public Areadiscount() {
        super();
        create();
        this.status = 'A';
    }

    // Only the ID is set: create() is not called, and status and the audit fields stay null.
    public Areadiscount(Integer areaDiscountID) {
        this.areaDiscountID = areaDiscountID;
    }

    public Integer getAreaDiscountID() {
        return areaDiscountID;
    }

    // Each setter saves the old value before assigning, so changeSupport receives both old and
    // new.
    public void setAreaDiscountID(Integer areaDiscountID) {
        Integer oldAreaDiscountID = this.areaDiscountID;
        this.areaDiscountID = areaDiscountID;
        changeSupport.firePropertyChange("areaDiscountID",oldAreaDiscountID, areaDiscountID);
    }
    
    public Areaprice getAreaPriceID() {
        return areaPriceID;
    }

    // Replacing the linked price reports the old and new Areaprice objects, not their IDs.
    public void setAreaPriceID(Areaprice areaPriceID) {
        Areaprice oldAreaPriceID = this.areaPriceID;
        this.areaPriceID = areaPriceID;
        changeSupport.firePropertyChange("areaPriceID",oldAreaPriceID, areaPriceID);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    // Reports the old and new Area objects under the property name "areaCode".
    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode",oldAreaCode, areaCode);
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        Double oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount",oldDiscount, discount);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status",oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID",oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate",oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID",oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate",oldUpdatedDate, updatedDate);
    }

    
    // Uses only the generated ID, so an unsaved instance hashes to 0 and its hash changes once the
    // database assigns an ID.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (areaDiscountID != null ? areaDiscountID.hashCode() : 0);
        return hash;
    }

    // Compares only IDs: before insert, any two instances with null IDs are equal whatever their
    // area, price or discount, and after insert instances with IDs 7 and 7 are equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Areadiscount)) {
            return false;
        }
        Areadiscount other = (Areadiscount) object;
        if ((this.areaDiscountID == null && other.areaDiscountID != null) || (this.areaDiscountID != null && !this.areaDiscountID.equals(other.areaDiscountID))) {
            return false;
        }
        return true;
    }
   
    
    // Returns the generated ID, which is null before the row is inserted.
    @Override
    public Object getPrimarykey() {
        return areaDiscountID;
    }
    
    // Sets no rules: it returns msgNoError() for every instance, whatever its fields hold.
    @Override
    public String getSaveError()
    {
        //Save Error Rules
        return msgNoError();  
    }
    
}
