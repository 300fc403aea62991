/*
 * Maps a row of the counter table to a bean whose setters fire property changes for Swing binding.
 * A new Counter gets its creation stamp, the logged-in user as preparer and the current time as
 * its date. getSaveError then requires a site, a customer and a date before saving. Its key is a
 * text CounterNo that nothing here generates, and equality and hashing follow that key.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "counter")
@NamedQueries({
    // Returns every counter row in no set order.
    @NamedQuery(name = "Counter.findAll", query = "SELECT c FROM Counter c")})
public class Counter extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // CounterNo has no generated value, so the caller must assign it before the record can be
    // persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "CounterNo", nullable = false, length = 45)
    private String counterNo;
    @Column(name = "CounterDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date counterDate;
    // Customer, site and preparer are stored as the referenced records' codes in CustomerCode,
    // SiteCode and PreparedBy.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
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

    public Counter() {
        // create() can fire events here because BaseEntity's changeSupport is already built before
        // this constructor body runs.
        create();
        // Null when no one is logged in.
        preparedBy = LoginInfo.getUser();
        counterDate = new Date();
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        // Bound components and the update listener hear this event; PropertyChangeSupport skips it
        // when the old and new values are equal and non-null.
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public Date getCounterDate() {
        return counterDate;
    }

    public void setCounterDate(Date counterDate) {
        Date oldCounterDate = this.counterDate;
        this.counterDate = counterDate;
        changeSupport.firePropertyChange("counterDate", oldCounterDate, counterDate);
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
        // Audit setters fire too: a createdID change passes the update listener's filter, while
        // updatedID and updatedDate changes do not.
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
        int hash = 0;
        hash += (counterNo != null ? counterNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) object;
        // Two counters with null numbers count as equal, so unsaved counters match one another in
        // lists and sets.
        if ((this.counterNo == null && other.counterNo != null) || (this.counterNo != null && !this.counterNo.equals(other.counterNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Null until a number is set.
        return counterNo;
    }

    @Override
    public Object getPrimarykey() {
        return counterNo;
    }

    @Override
    public String getSaveError() {
        // The checks run in a fixed order and the first miss wins: with both site and customer
        // missing, the message is "Site is required.".
        if (siteCode == null)
            return msgValueRequired("Site");
        else if (customerCode == null)
            return msgValueRequired("Customer");
        else if (counterDate == null)
            return msgValueRequired("Counter Date");

        return msgNoError();
    }
}
