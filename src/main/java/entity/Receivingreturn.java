/*
 * Maps a row of the receivingreturn table to a header record that links a site, an optional
 * supplier, a transaction type and the preparing user, and owns a list of Receivingreturndetail
 * lines. Every setter except the detail-list setter stores the new value and then fires a property
 * change under the field's name through the inherited changeSupport, so listeners see each edit
 * with its old and new values. The constructor fills defaults from the current login and the
 * clock. getSaveError checks the header fields in a fixed order before handing the detail list to
 * the inherited list overload. Identity rests on the caller-assigned returnNo.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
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

@Entity
@Table(name = "receivingreturn")
@NamedQueries({
    // The only named query here loads every return header, with no filter and no ordering.
    @NamedQuery(name = "Receivingreturn.findAll", query = "SELECT r FROM Receivingreturn r")})
public class Receivingreturn extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key with no generated value, so a caller must assign it before the entity is
    // persisted; equals, hashCode, toString and getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 45)
    private String returnNo;
    @Basic(optional = false)
    @Column(name = "ReturnDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    // The join allows a null supplier, but getSaveError still refuses to pass a return without
    // one.
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    // Single-character status code; the constructor starts every new return at 'N', and within
    // this class only setStatus changes it.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
    // The detail side's returnNo field holds the foreign key. CascadeType.ALL makes persist,
    // merge, remove and refresh of the header carry over to each line in this list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Receivingreturndetail> receivingreturndetailList;

    // Calls the inherited create() first, then sets the defaults: status 'N', the user from
    // LoginInfo.getUser() as preparer, the current moment as return date, and an empty detail list
    // so getNumberOfItems reports 0 instead of meeting null.
    public Receivingreturn() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        returnDate = new Date();
        receivingreturndetailList = new ArrayList<>();
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    // Replaces the whole list without firing a property change, unlike the other setters; a null
    // argument still leaves getNumberOfItems returning 0.
    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }

    // Counts the detail lines, treating a null list as 0; for example, three lines added to the
    // list give 3.
    public int getNumberOfItems() {
        return receivingreturndetailList == null ? 0 : receivingreturndetailList.size();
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

    // Hashes only returnNo, with 0 while the number is still null. This stays consistent with
    // equals because equal returns either share a number or are the same instance.
    @Override
    public int hashCode() {
        return returnNo != null ? returnNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingreturn)) {
            return false;
        }
        Receivingreturn other = (Receivingreturn) object;
        // Two returns are equal when they are the same object or when both carry the same non-null
        // returnNo. Two distinct new returns with null numbers are never equal, so each stays
        // separate in a set.
        return this == other || this.returnNo != null && this.returnNo.equals(other.returnNo);
    }

    @Override
    public String toString() {
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    // The checks run in this order and the first failure is returned: site, supplier, return date
    // present, then return date not after the current moment. For example, a return dated tomorrow
    // with site and supplier set yields the cannot-be-later message.
    @Override
    public String getSaveError() {
        if (siteCode == null)
            return msgValueRequired("Site");
        else if (supplierCode == null)
            return msgValueRequired("Supplier");
        else if (returnDate == null)
            return msgValueRequired("Return Date");
        else if (returnDate.after(new Date()))
            return msgValueCannotBeLater("Return Date", "Today");

        // Only when every header field passes does the result come from the inherited overload
        // applied to the detail lines.
        return getSaveError(receivingreturndetailList);
    }
}
