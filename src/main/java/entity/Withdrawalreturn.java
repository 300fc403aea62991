/*
 * Maps a return of delivered goods (the withdrawalreturn table) as a JPA entity keyed by a return
 * number, tied to a customer, a site and the preparing user, and owning its Withdrawalreturndetail
 * lines through a cascading one-to-many. The constructor fills status, preparer, date and an empty
 * detail list so a new return can be bound to a form at once. getAmount prices the details against
 * each delivery line's base price, and Withdrawalreturndetail.setQuantity calls back into it to
 * announce amount changes. getSaveError checks the header fields and then hands the detail list to
 * the inherited list check.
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
@Table(name = "withdrawalreturn")
@NamedQueries({
    // findAll loads every return with no filter or ordering.
    @NamedQuery(name = "Withdrawalreturn.findAll", query = "SELECT w FROM Withdrawalreturn w")})
public class Withdrawalreturn extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The return number is set by the caller before saving; nothing in this class generates it.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 45)
    private String returnNo;
    @Column(name = "ReturnDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    // Links to the User row by UserCode; the constructor fills it from LoginInfo.getUser().
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
    // The details own the link through their returnNo field, so a detail is tied to this return in
    // the database only if its returnNo points here. Cascade ALL carries persist, merge and remove
    // from the return to every detail in the list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;

    // Status starts as 'N' and returnDate as the moment of construction; the detail list starts
    // empty rather than null, so callers can add lines to it at once.
    public Withdrawalreturn() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        returnDate = new Date();
        withdrawalreturndetailList = new ArrayList<>();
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

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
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

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        // Unlike the other setters this fires no change event, so replacing the list is not
        // announced to bound views.
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    /** The credit for the returned goods (negative), priced as CounterEntry's RETURN rows. */
    public Double getAmount() {
        // Starts at zero, so a return with no priced details yields 0.
        double amount = 0;

        // Details without a delivery line or a quantity add nothing. Each other detail subtracts
        // quantity times base price: 3 units at a base price of 12.5 lower the sum by 37.5.
        if (withdrawalreturndetailList != null)
            for (Withdrawalreturndetail detail : withdrawalreturndetailList)
                if (detail.getWithdrawalID() != null && detail.getQuantity() != null)
                    amount -= detail.getQuantity() * detail.getWithdrawalID().getBasePrice();

        // The negative sum is passed through round2 before it is returned.
        return round2(amount);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the return number feeds the hash, matching equals; a return with no number hashes
        // to 0.
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        // Returns false only when the numbers differ, so two returns that both lack a number are
        // equal.
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure: site, customer, then whether a date is present, then
        // that it is not after the current time. A return dated tomorrow is refused, while one
        // dated earlier today passes.
        if (siteCode == null)
            return msgValueRequired("Site");
        else if (customerCode == null)
            return msgValueRequired("Customer");
        else if (returnDate == null)
            return msgValueRequired("Return Date");
        else if (returnDate.after(new Date()))
            return msgValueCannotBeLater("Return Date", "Today");

        // With the header valid, the result comes from the inherited getSaveError applied to the
        // detail list.
        return getSaveError(withdrawalreturndetailList);
    }
}
