/*
 * Maps one sales order header row to the salesordersummary table and holds its line items as a
 * list of Salesorder entities. Each setter stores the value and then reports the old and new value
 * through the inherited changeSupport, so bound views can follow edits; the line-item list setter
 * is the one that does not. A new instance starts with status 'N', the current timestamp, the
 * logged-in user as preparer and an empty list. Before a save, getSaveError checks the header
 * fields and then hands the line items to the inherited list check. getNumberOfItems and
 * getTotalAmount read the same list to produce display values.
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
@Table(name = "salesordersummary")
@NamedQueries({
    @NamedQuery(name = "Salesordersummary.findAll", query = "SELECT s FROM Salesordersummary s")})
public class Salesordersummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key, supplied by the caller rather than generated, so it is null until
    // setSalesOrderNo runs; equals, hashCode, toString and getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesOrderNo", nullable = false, length = 45)
    private String salesOrderNo;
    // Customer, site and terms are joined on their code columns; getSaveError requires site and
    // customer but lets terms stay null.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "OrderDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date orderDate;
    // Mapped as not nullable, which is why the constructor always assigns a value before the
    // object can be saved.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    // Filled by the constructor from LoginInfo.getUser(), so it holds whoever is logged in when
    // the object is built, not when it is saved.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "Remarks", length = 255)
    private String remarks;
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
    // Salesorder owns the foreign key through its salesOrderNo field; CascadeType.ALL makes
    // persist, merge and remove on this header carry on to the lines in the list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "salesOrderNo")
    private List<Salesorder> salesorderList;

    // Calls the inherited create() before setting defaults; rows loaded by the persistence
    // provider also pass through here, and their stored field values then replace these defaults.
    public Salesordersummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        orderDate = new Date();
        salesorderList = new ArrayList<>();
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        String oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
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

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        Date oldOrderDate = this.orderDate;
        this.orderDate = orderDate;
        changeSupport.firePropertyChange("orderDate", oldOrderDate, orderDate);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    // Swaps the list reference without firing a property change, so listeners are not told; lines
    // added here should also point back to this header, because the mapping is owned on the
    // Salesorder side.
    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }

    // A null list counts as zero items instead of throwing.
    public int getNumberOfItems() {
        return salesorderList == null ? 0 : salesorderList.size();
    }

    // Sums the line amounts on every call and skips lines whose amount is null; lines of 10.5,
    // null and 4.5 give 15.0, and a null or empty list gives 0.0.
    public Double getTotalAmount() {
        double totalAmount = 0;

        if (salesorderList != null)
            for (Salesorder salesorder : salesorderList)
                if (salesorder.getAmount() != null)
                    totalAmount += salesorder.getAmount();

        return totalAmount;
    }

    // Only the order number feeds the hash, so an order without a number hashes to 0; changing the
    // number while the object is held in a hash-based set or map leaves it in the wrong bucket.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (salesOrderNo != null ? salesOrderNo.hashCode() : 0);
        return hash;
    }

    // Two summaries are equal exactly when their order numbers match, including both being null,
    // so two new orders with no number compare equal; every other field is ignored.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesordersummary)) {
            return false;
        }
        Salesordersummary other = (Salesordersummary) object;
        if ((this.salesOrderNo == null && other.salesOrderNo != null) || (this.salesOrderNo != null && !this.salesOrderNo.equals(other.salesOrderNo))) {
            return false;
        }
        return true;
    }

    // Returns the order number, which is null on a new order until one is set.
    @Override
    public String toString() {
        return salesOrderNo;
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderNo;
    }

    // Returns the message for the first missing field in the order site, customer, order date;
    // only when all three are present are the line items checked, and that result is returned
    // unchanged.
    @Override
    public String getSaveError() {
        if (siteCode == null)
            return msgValueRequired("Site");
        else if (customerCode == null)
            return msgValueRequired("Customer");
        else if (orderDate == null)
            return msgValueRequired("Order Date");

        return getSaveError(salesorderList);
    }
}
