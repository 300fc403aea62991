/*
 * Holds a memo header keyed by memoNo, tied to a site and to a customer, whose lines are
 * withdrawalList, or a supplier, whose lines are receivingList. The constructor stamps the
 * logged-in user as preparer and the current time as the memo date, and gives both line lists
 * empty ArrayLists. getTotalAmount sums the amounts of both lists, and getSaveError checks the
 * header fields before handing the list that matches the party to the getSaveError overload that
 * takes a list.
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
@Table(name = "memo")
@NamedQueries({
    @NamedQuery(name = "Memo.findAll", query = "SELECT m FROM Memo m")})
public class Memo extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The memo number is assigned rather than generated, so it must be set before the memo is
    // persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 45)
    private String memoNo;
    @Column(name = "MemoDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date memoDate;
    // Set on customer memos, whose lines are withdrawalList; getSaveError accepts it in place of a
    // supplier.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    // set on supplier memos, whose lines are receivingList
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    // Joins to the user table by UserCode; filled from LoginInfo when the memo is constructed.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    // a plain code: CounterEntry sets it from Counter.getCounterNo()
    @Column(name = "CounterNo", length = 45)
    private String counterNo;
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
    // Both lists are mapped by each line's memoNo field, so a line is written under this memo only
    // when that field points here; with cascade ALL, persisting or removing the memo carries over
    // to the lines held in the lists.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Withdrawal> withdrawalList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Receiving> receivingList;

    // Starting with empty lists lets screens add lines at once; memoDate defaults to now, so the
    // Memo Date check fails only if a screen clears it.
    public Memo() {
        create();
        preparedBy = LoginInfo.getUser();
        memoDate = new Date();
        withdrawalList = new ArrayList<>();
        receivingList = new ArrayList<>();
    }

    public String getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(String memoNo) {
        String oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Date getMemoDate() {
        return memoDate;
    }

    public void setMemoDate(Date memoDate) {
        Date oldMemoDate = this.memoDate;
        this.memoDate = memoDate;
        changeSupport.firePropertyChange("memoDate", oldMemoDate, memoDate);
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

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Replacing a line list fires no property change, unlike the single-value setters.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // Adds every non-null amount from both lists, skipping a null list; withdrawals of 10.5 and
    // null plus a receiving of 4 give 14.5. The result is boxed from a primitive, so it is never
    // null.
    public Double getTotalAmount() {
        double totalAmount = 0;

        if (withdrawalList != null)
            for (Withdrawal withdrawal : withdrawalList)
                if (withdrawal.getAmount() != null)
                    totalAmount += withdrawal.getAmount();
        if (receivingList != null)
            for (Receiving receiving : receivingList)
                if (receiving.getAmount() != null)
                    totalAmount += receiving.getAmount();

        return totalAmount;
    }

    // Hash and equals go by memoNo only; a memo without a number hashes to 0 and equals any other
    // memo without one.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (memoNo != null ? memoNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        if ((this.memoNo == null && other.memoNo != null) || (this.memoNo != null && !this.memoNo.equals(other.memoNo))) {
            return false;
        }
        return true;
    }

    // Shows the memo number, null on a memo not yet numbered.
    @Override
    public String toString() {
        return memoNo;
    }

    @Override
    public Object getPrimarykey() {
        return memoNo;
    }

    // Site is checked first, then that at least one party is set, then the date; a memo with both
    // a customer and a supplier passes this step.
    @Override
    public String getSaveError() {
        if (siteCode == null)
            return msgValueRequired("Site");
        else if (customerCode == null && supplierCode == null)
            return msgValueRequired("Customer or Supplier");
        else if (memoDate == null)
            return msgValueRequired("Memo Date");

        // The supplier decides which list is validated: with a supplier set only receivingList is
        // checked, otherwise only withdrawalList.
        return getSaveError(supplierCode != null ? receivingList : withdrawalList);
    }
}
