/*
 * Holds a salesman as a JPA entity mapped to the salesman table, with name, commission, status,
 * optional site and user links, and a list of Salesmansite rows that point back to it by
 * salesmanCode. Setters for single values record the old value and fire a change event through the
 * inherited changeSupport; the list setter does not. Only the no-argument constructor runs the
 * inherited create() and sets defaults, and getSaveError checks just the name.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name = "salesman")
@NamedQueries({@NamedQuery(name = "Salesman.findAll", query = "SELECT s FROM Salesman s")})
public class Salesman extends BaseEntity implements Serializable
{

    private static final long serialVersionUID = 1L;
    // Primary key and the sole basis of equals, hashCode and getPrimarykey; toString shows the
    // name instead.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesManCode", nullable = false, length = 15)
    private String salesManCode;
    @Basic(optional = false)
    @Column(name = "SalesManName", nullable = false, length = 45)
    private String salesManName;
    // A float that the mapping never allows to be null; getSaveError makes no range check on it.
    @Basic(optional = false)
    @Column(name = "Commission", nullable = false)
    private float commission;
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
    // Only refresh cascades to the site and to the user below, so saving a salesman never saves
    // them.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne(cascade = CascadeType.REFRESH)
    private Site siteCode;
    // Loaded eagerly with the salesman, and every operation, removal included, cascades to these
    // rows. Each Salesmansite must reference this salesman through its own salesmanCode for the
    // link to be stored.
    @OneToMany(fetch = FetchType.EAGER, cascade = javax.persistence.CascadeType.ALL, mappedBy = "salesmanCode")
    private List<Salesmansite> salesmansiteList;
    @JoinColumn(name = "UserCode", referencedColumnName = "UserCode")
    @ManyToOne(cascade = CascadeType.REFRESH)
    private User userCode;

    // For a new record: runs the inherited create(), defaults status to 'A' and starts an empty
    // site list.
    public Salesman()
    {
        create();

        status = 'A';
        salesmansiteList = new ArrayList<>();
    }

    // Sets only the key; create() is not called and the site list stays null, so it must be set
    // before anything iterates it.
    public Salesman(String salesManCode)
    {
        this.salesManCode = salesManCode;
    }

    // Fills the columns the mapping marks non-null directly, without calling create(); the site
    // list stays null.
    public Salesman(String salesManCode, String salesManName, float commission, char status, String createdID, Date createdDate)
    {
        this.salesManCode = salesManCode;
        this.salesManName = salesManName;
        this.commission = commission;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSalesManCode()
    {
        return salesManCode;
    }

    public void setSalesManCode(String salesManCode)
    {
        String oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public String getSalesManName()
    {
        return salesManName;
    }

    public void setSalesManName(String salesManName)
    {
        String oldSalesManName = this.salesManName;
        this.salesManName = salesManName;
        changeSupport.firePropertyChange("salesManName", oldSalesManName, salesManName);
    }

    public float getCommission()
    {
        return commission;
    }

    public void setCommission(float commission)
    {
        float oldCommission = this.commission;
        this.commission = commission;
        changeSupport.firePropertyChange("commission", oldCommission, commission);
    }

    public char getStatus()
    {
        return status;
    }

    public void setStatus(char status)
    {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Site getSiteCode()
    {
        return siteCode;
    }

    public void setSiteCode(Site siteCode)
    {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    @Override
    public String getCreatedID()
    {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID)
    {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate()
    {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate)
    {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID()
    {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID)
    {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate()
    {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate)
    {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Salesmansite> getSalesmansiteList()
    {
        return salesmansiteList;
    }

    // Replaces the list without firing a change event.
    public void setSalesmansiteList(List<Salesmansite> salesmansiteList)
    {
        this.salesmansiteList = salesmansiteList;
    }

    public User getUserCode()
    {
        return userCode;
    }

    public void setUserCode(User userCode)
    {
        User oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    // Hash depends only on salesManCode, matching equals; a null code hashes to 0.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (salesManCode != null ? salesManCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Salesman))
        {
            return false;
        }
        Salesman other = (Salesman) object;
        if ((this.salesManCode == null && other.salesManCode != null) || (this.salesManCode != null && !this.salesManCode.equals(other.salesManCode)))
        {
            return false;
        }
        return true;
    }

    // Shows the name for display; a record built from the key alone prints as null.
    @Override
    public String toString()
    {
        return salesManName;
    }

    @Override
    public Object getPrimarykey()
    {
        return salesManCode;
    }

    // Rejects only a null name; an empty or blank name passes, and commission, status and site are
    // not checked.
    @Override
    public String getSaveError()
    {
        if (salesManName == null)
        {
            return msgValueRequired("Name");
        }
        else
        {
            return msgNoError();
        }
    }
    
}
