/*
 * Maps the itemrack table to a JPA entity that links one Item to one Rack under a
 * database-generated numeric key. Setters fire change events through the inherited changeSupport,
 * and getSaveError requires both links before a save, though the mapping leaves them nullable.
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

@Entity
@Table(name = "itemrack")
@NamedQueries({
        // Only the findAll named query is declared; it selects every item-rack row with no
        // ordering.
        @NamedQuery(name = "Itemrack.findAll", query = "SELECT r FROM Itemrack r")
})
public class Itemrack extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the key on insert, so itemrackID stays null on a new
    // instance until the row is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemRackID", nullable = false)
    private Long itemrackID;
    // A plain @ManyToOne without optional=false, so both links may be null in the mapping;
    // getSaveError enforces their presence instead.
    @JoinColumn(name = "RackID", referencedColumnName = "RackID")
    @ManyToOne
    private Rack rackID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Calls the inherited create() and sets status to 'A'; the key is left null for the database
    // to fill.
    public Itemrack() {
         create();
        this.status = 'A';
    }

    // Sets only the key; create() is not called and status stays the zero char.
    public Itemrack(Long itemrackID) {
        this.itemrackID = itemrackID;
    }

    // Sets the key, status and audit fields directly without calling create(); both links stay
    // null.
    public Itemrack(Long itemrackID, char status, String createdID, Date createdDate) {
        this.itemrackID = itemrackID;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public Rack getRackID() {
        return rackID;
    }

    public void setRackID(Rack rackID) {
        Rack oldRackID = this.rackID;
        this.rackID = rackID;
        changeSupport.firePropertyChange("rackID", oldRackID, rackID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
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

    // Before insert the key is null, so every unsaved Itemrack hashes to 0 and, by equals below,
    // all unsaved ones count as equal; adding several new rows to a HashSet keeps only the first.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemrackID != null ? itemrackID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemrack)) {
            return false;
        }
        Itemrack other = (Itemrack) object;
        // Rows with the same key are equal whatever their rack or item; a null argument fails the
        // instanceof test and yields false.
        if ((this.itemrackID == null && other.itemrackID != null) ||
            (this.itemrackID != null && !this.itemrackID.equals(other.itemrackID))) {
            return false;
        }
        return true;
    }
    // Returns null for a row that has not yet been inserted.
    @Override
    public Object getPrimarykey(){
        return itemrackID;
    }

    // Checks the rack before the item, so a row missing both reports "Rack"; status and audit
    // fields are not checked.
    @Override
    public String getSaveError() {
        if (rackID == null ) {
           return msgValueRequired("Rack"); 
         }else if (itemCode == null ){
            return msgValueRequired("Item"); 
         }
        return msgNoError();
    }
}
