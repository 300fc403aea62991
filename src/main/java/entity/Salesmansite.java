/*
 * Maps a link row that assigns a Salesman to a Site from an effective date, with an optional end
 * date. Every setter fires a property change with the old and new values through the inherited
 * changeSupport. The database assigns the key on insert. Equality combines that key with the site,
 * and getSaveError requires the salesman, the site and the effective date.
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
@Table(name = "salesmansite")
@NamedQueries({
    @NamedQuery(name = "Salesmansite.findAll", query = "SELECT s FROM Salesmansite s")})
public class Salesmansite extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY key: null on a new link until it is inserted, and read by hashCode, equals and
    // getPrimarykey.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SalesmanSiteID", nullable = false)
    private Long salesmanSiteID;
    // Mandatory in the mapping; getSaveError reports it as Sales Agent when it is missing.
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode", nullable = false)
    @ManyToOne(optional = false)
    private Salesman salesmanCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Nullable in the mapping, but the constructor fills it with the current moment and
    // getSaveError requires it.
    @Column(name = "EffectiveDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date effectiveDate;
    // Left null unless it is set; getSaveError neither requires it nor compares it with
    // effectiveDate.
    @Column(name = "EndDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;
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

    // After create(), only effectiveDate gets a default. Salesman and site start null, so
    // getSaveError fails until both are chosen.
    public Salesmansite() {
        create();
        effectiveDate = new Date();
    }

    public Long getSalesmanSiteID() {
        return salesmanSiteID;
    }

    public void setSalesmanSiteID(Long salesmanSiteID) {
        Long oldSalesmanSiteID = this.salesmanSiteID;
        this.salesmanSiteID = salesmanSiteID;
        changeSupport.firePropertyChange("salesmanSiteID", oldSalesmanSiteID, salesmanSiteID);
    }

    public Salesman getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(Salesman salesmanCode) {
        Salesman oldSalesmanCode = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesmanCode, salesmanCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        Date oldEffectiveDate = this.effectiveDate;
        this.effectiveDate = effectiveDate;
        changeSupport.firePropertyChange("effectiveDate", oldEffectiveDate, effectiveDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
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
        // The hash uses only salesmanSiteID, which stays consistent with equals because equal
        // links always share that ID.
        int hash = 0;
        hash += (salesmanSiteID != null ? salesmanSiteID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesmansite)) {
            return false;
        }
        Salesmansite other = (Salesmansite) object;
        // The ID and the site must both match, with null matching null. For example, two unsaved
        // links for the same site are equal even with different salesmen, because salesmanCode is
        // not compared.
        if ((this.salesmanSiteID == null && other.salesmanSiteID != null) || (this.salesmanSiteID != null && !this.salesmanSiteID.equals(other.salesmanSiteID))) {
            return false;
        }
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Displays the site's own text, or null when no site is set.
        return siteCode == null ? null : siteCode.toString();
    }

    @Override
    public Object getPrimarykey() {
        return salesmanSiteID;
    }

    @Override
    public String getSaveError() {
        // The checks run in the order salesman, site, effective date, and the first failure is
        // returned.
        if (salesmanCode == null)
            return msgValueRequired("Sales Agent");
        else if (siteCode == null)
            return msgValueRequired("Site");
        else if (effectiveDate == null)
            return msgValueRequired("Effective Date");

        return msgNoError();
    }
}
