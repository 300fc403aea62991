/*
 * Maps one row of the site table, keyed by a site code that the application assigns rather than
 * the database. It holds name, company, address, contact and copy-count details, a many-to-one
 * link to an Area, and audit fields that override BaseEntity accessors. Each setter updates its
 * field and then fires a property change with the old and new values through the inherited
 * changeSupport. Equality and hashing rely only on the site code, toString yields the site name,
 * and getSaveError checks the code and name in a fixed order before it reports no error.
 */
package entity;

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
@Table(name = "site")
@NamedQueries({
    @NamedQuery(name = "Site.findAll", query = "SELECT s FROM Site s")})
public class Site extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator is declared, so the code must be set before persisting, and getSaveError
    // accepts only a code of exactly two characters.
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 15)
    private String siteCode;
    @Basic(optional = false)
    @Column(name = "SiteName", nullable = false, length = 45)
    private String siteName;
    // Joined on the AreaCode column; the relation is optional, so areaCode may be null.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "CompanyName", nullable = false, length = 45)
    private String companyName;
    @Basic(optional = false)
    @Column(name = "Address1", nullable = false, length = 45)
    private String address1;
    @Basic(optional = false)
    @Column(name = "Address2", nullable = false, length = 45)
    private String address2;
    @Basic(optional = false)
    @Column(name = "TelephoneNo", nullable = false, length = 45)
    private String telephoneNo;
    // Uses the wrapper Short rather than short because the column allows null, which keeps an
    // unset count distinct from zero.
    @Column(name = "CounterCopy")
    private Short counterCopy;
    @Column(name = "ReturnCopy")
    private Short returnCopy;
    @Basic(optional = false)
    @Column(name = "Approver", nullable = false, length = 45)
    private String approver;
    // A primitive char matches the non-null column; the no-arg constructor starts it at 'A', while
    // the key-only constructor leaves it at the zero char default.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The created pair maps to required columns and must hold values before the row is saved; the
    // updated pair may stay null.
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
    @Column(name = "Email")
    private String email;
    @Column(name = "Website")
    private String website;

    // create() runs first and status is assigned afterwards, so 'A' is the value left even if
    // create() changed status.
    public Site() {
        create();
        this.status = 'A';
    }

    // Builds a key-only instance: create() is not called, and every other field keeps its Java
    // default.
    public Site(String siteCode) {
        this.siteCode = siteCode;
    }

    // Sets the creation audit pair directly instead of calling create(), so the caller supplies
    // those values; company, address, telephone and approver stay null.
    public Site(String siteCode, String siteName, char status, String createdID, Date createdDate) {
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSiteCode() {
        return siteCode;
    }

    // Changing the code changes equals and hashCode, so an instance already stored in a hash-based
    // set or map must be removed before this call and added again afterwards.
    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        String oldAddress1 = this.address1;
        this.address1 = address1;
        changeSupport.firePropertyChange("address1", oldAddress1, address1);
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        String oldAddress2 = this.address2;
        this.address2 = address2;
        changeSupport.firePropertyChange("address2", oldAddress2, address2);
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        String oldTelephoneNo = this.telephoneNo;
        this.telephoneNo = telephoneNo;
        changeSupport.firePropertyChange("telephoneNo", oldTelephoneNo, telephoneNo);
    }

    public Short getCounterCopy() {
        return counterCopy;
    }

    public void setCounterCopy(Short counterCopy) {
        Short oldCounterCopy = this.counterCopy;
        this.counterCopy = counterCopy;
        changeSupport.firePropertyChange("counterCopy", oldCounterCopy, counterCopy);
    }

    public Short getReturnCopy() {
        return returnCopy;
    }

    public void setReturnCopy(Short returnCopy) {
        Short oldReturnCopy = this.returnCopy;
        this.returnCopy = returnCopy;
        changeSupport.firePropertyChange("returnCopy", oldReturnCopy, returnCopy);
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        String oldApprover = this.approver;
        this.approver = approver;
        changeSupport.firePropertyChange("approver", oldApprover, approver);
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        String oldWebsite = this.website;
        this.website = website;
        changeSupport.firePropertyChange("website", oldWebsite, website);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the code's hash, or 0 when the code is null, so two sites that both have
        // code "AB" hash alike.
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // The code alone decides equality: "AB" against "AB" is true even when the names differ,
        // "AB" against "CD" is false, and two sites with null codes are equal.
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null until a name is set.
        return this.siteName;
    }

    @Override
    public Object getPrimarykey() {
        // The key is the code the application assigns, so it is available before the first save.
        return this.siteCode;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure and return a single message; an empty or null code is
        // reported as missing rather than as the wrong length.
        if (siteCode == null || siteCode.isEmpty()) {
            return msgValueRequired("Site Code");
        }
        // Example: code "ABC" has length 3, passes the empty check and returns the exactly-two
        // message for Code, while "AB" moves on to the name check.
        if (siteCode != null && siteCode.length() != 2) {
            return msgStringMustBeExactly("Code", "two");
        }
        // The name is checked only once the code is valid, so a site with code "X" and no name
        // reports the code problem first.
        if (siteName == null || siteName.isEmpty()) {
            return msgValueRequired("Site Name");
        }
        // Reached only when the code has exactly two characters and the name is non-empty.
        return msgNoError();
    }
}
