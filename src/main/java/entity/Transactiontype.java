/*
 * Maps one row of the transactiontype table to a bean keyed by typeCode, whose setters store each
 * value and then pass the old and new values to the inherited changeSupport. A new instance runs
 * the inherited create() and starts with status 'A'; the withdrawal and receiving flags start
 * false as primitive defaults. equals, hashCode and getPrimarykey all use typeCode alone, and
 * toString shows the description. getSaveError returns the message for the first missing text
 * field, or the no-error message when all three are filled.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "transactiontype")
public class Transactiontype extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key has no generator, so callers set typeCode before saving; getSaveError refuses it
     * when null or empty.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 15)
    private String typeCode;
    /**
     * The column allows null, yet getSaveError refuses a null or empty description before a save.
     */
    @Column(name = "TypeDesc", length = 45)
    private String typeDesc;
    /**
     * seriesCode is held as a plain string, not as a link to another entity, and getSaveError
     * requires it to be non-empty.
     */
    @Column(name = "SeriesCode", length = 15)
    private String seriesCode;
    /**
     * Primitive booleans cannot hold null, which matches the non-null columns. The two flags are
     * independent, so a type can be marked for withdrawal, receiving, both or neither.
     */
    @Basic(optional = false)
    @Column(name = "Withdrawal", nullable = false)
    private boolean withdrawal;
    @Basic(optional = false)
    @Column(name = "Receiving", nullable = false)
    private boolean receiving;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Only status gets an explicit default, and it is set after create() returns.
     */
    public Transactiontype() {
        create();
        this.status = 'A';
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        String oldTypeDesc = this.typeDesc;
        this.typeDesc = typeDesc;
        changeSupport.firePropertyChange("typeDesc", oldTypeDesc, typeDesc);
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public boolean isWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(boolean withdrawal) {
        boolean oldWithdrawal = this.withdrawal;
        this.withdrawal = withdrawal;
        changeSupport.firePropertyChange("withdrawal", oldWithdrawal, withdrawal);
    }

    public boolean isReceiving() {
        return receiving;
    }

    public void setReceiving(boolean receiving) {
        boolean oldReceiving = this.receiving;
        this.receiving = receiving;
        changeSupport.firePropertyChange("receiving", oldReceiving, receiving);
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

    @Override
    public int hashCode() {
        // Uses typeCode alone so that it agrees with equals; a null code gives 0.
        return typeCode != null ? typeCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        // Two instances with null codes count as equal, so several new types that still have no
        // code collapse into one entry in a HashSet.
        return typeCode == null ? other.typeCode == null : typeCode.equals(other.typeCode);
    }

    @Override
    public String toString() {
        // Returns the description, not the code, so this is null until a description is set.
        return typeDesc;
    }

    @Override
    public Object getPrimarykey() {
        return typeCode;
    }

    @Override
    public String getSaveError() {
        // The order of the checks decides which message shows: with code "RCV" set but both
        // description and series empty, only the Description message is returned.
        if (typeCode == null || typeCode.isEmpty())
            return msgValueRequired("Type Code");
        else if (typeDesc == null || typeDesc.isEmpty())
            return msgValueRequired("Description");
        else if (seriesCode == null || seriesCode.isEmpty())
            return msgValueRequired("Series Code");
        return msgNoError();
    }
}
