/*
 * Holds one payment header, keyed by a payment number, that ties a site and a customer or supplier
 * to two child collections: the payment rows that record money paid and the detail rows that
 * allocate it. Each setter stores its value and then reports the old and new values through the
 * inherited changeSupport, so bound views see every edit. The constructor fills in defaults before
 * any setter runs. getSaveError is the gate a caller checks before saving: it tests the header
 * fields, then each child list, then whether the paid total matches the detail total.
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
@Table(name = "paymentsummary")
@NamedQueries({
    @NamedQuery(name = "Paymentsummary.findAll", query = "SELECT p FROM Paymentsummary p")})
public class Paymentsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key is assigned by the caller through setPaymentNo and nothing in this class generates
    // it, so it stays null on a new instance until set.
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 45)
    private String paymentNo;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    // Both party links are optional in the mapping, and getSaveError only demands that at least
    // one of customer or supplier is set.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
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
    // Cascade ALL without orphan removal: saving or deleting the summary carries over to its
    // payments, but taking a payment out of this list does not delete its row.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Payment> paymentList;
    // Orphan removal is on here, unlike paymentList, so a detail dropped from this list is deleted
    // when the change is flushed.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo", orphanRemoval = true)
    private List<Paymentdetail> paymentdetailList;

    // Sets status to 'N', the preparer to the user LoginInfo currently holds, and the payment date
    // to the moment of construction; both lists start empty so the loops in getSaveError can run
    // on a fresh instance.
    public Paymentsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        paymentDate = new Date();
        paymentList = new ArrayList<>();
        paymentdetailList = new ArrayList<>();
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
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

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    // The list setters replace the collection without firing a change event, unlike the scalar
    // setters above.
    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public List<Paymentdetail> getPaymentdetailList() {
        return paymentdetailList;
    }

    public void setPaymentdetailList(List<Paymentdetail> paymentdetailList) {
        this.paymentdetailList = paymentdetailList;
    }

    // Hash and equality use only paymentNo, so two summaries whose keys are both still null
    // compare equal and hash to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    // Returns false for anything that is not a Paymentsummary, including null; otherwise equal
    // exactly when the keys match, with two null keys counting as a match.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return paymentNo;
    }

    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }

    // Returns the first problem found as a message, checking in order: site, then that a customer
    // or supplier is set, then the payment date.
    @Override
    public String getSaveError() {
        if (siteCode == null)
            return msgValueRequired("Site");
        else if (customerCode == null && supplierCode == null)
            return msgValueRequired("Customer/Supplier");
        else if (paymentDate == null)
            return msgValueRequired("Payment Date");

        // Each payment row goes through the inherited list check, and a non-empty result stops
        // here. When there are no detail rows the method also stops here, so the amount balance is
        // only enforced once details exist.
        String error = getSaveError(paymentList);
        if (!error.isEmpty() || paymentdetailList.isEmpty())
            return error;
        error = getSaveError(paymentdetailList);
        if (!error.isEmpty())
            return error;
        // Adds every payment's paid amount and subtracts every detail amount. For example,
        // payments of 300 and 200 against details of 450 and 50 leave 0 and pass, while a single
        // detail of 450 leaves 50 and returns the message. The remainder goes through round2
        // before the comparison with 0.
        double paid = 0;
        for (Payment payment : paymentList)
            paid += payment.getPaidAmount();
        for (Paymentdetail paymentdetail : paymentdetailList)
            paid -= paymentdetail.getAmount();
        return round2(paid) == 0 ? msgNoError() : "Payment details must add up to the amount paid.";
    }
}
