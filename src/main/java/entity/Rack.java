/*
 * Maps a rack row, keyed by a database-generated RackID, with a rack number, description, status,
 * a required site and the item-rack lines stored on it. Setters of single values fire named
 * property changes for bound components, while the list setter only replaces the list.
 * getSaveError asks for the rack number and the site before a save, and equality, hashing and
 * getPrimarykey use the generated id, so a rack gains a stable identity only once it has been
 * inserted.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
@Table(name = "rack")
@NamedQueries({
    @NamedQuery(name = "Rack.findAll", query = "SELECT r FROM Rack r")})
public class Rack extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY lets the database assign the id on insert; it stays null on a new Rack until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RackID", nullable = false)
    private Long rackID;
    @Basic(optional = false)
    @Column(name = "RackNo", nullable = false, length = 45)
    private String rackNo;
    @Column(name = "RackDesc", length = 100)
    private String rackDesc;
    // The site is required both by the mapping and by the column; getSaveError checks it so the
    // user gets a message instead of a failed insert.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    // Lines are owned by each Itemrack's rackID field; cascade ALL carries persist and remove of
    // the rack over to the listed lines, so deleting a rack also removes the item-rack rows in its
    // list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "rackID")
    private List<Itemrack> itemrackList;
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

    // A new Rack starts with status 'A' and an empty line list, after the base create().
    public Rack() {
        create();
        status = 'A';
        itemrackList = new ArrayList<>();
    }

    public Long getRackID() {
        return rackID;
    }

    public void setRackID(Long rackID) {
        Long oldRackID = this.rackID;
        this.rackID = rackID;
        changeSupport.firePropertyChange("rackID", oldRackID, rackID);
    }

    public String getRackNo() {
        return rackNo;
    }

    public void setRackNo(String rackNo) {
        String oldRackNo = this.rackNo;
        this.rackNo = rackNo;
        changeSupport.firePropertyChange("rackNo", oldRackNo, rackNo);
    }

    public String getRackDesc() {
        return rackDesc;
    }

    public void setRackDesc(String rackDesc) {
        String oldRackDesc = this.rackDesc;
        this.rackDesc = rackDesc;
        changeSupport.firePropertyChange("rackDesc", oldRackDesc, rackDesc);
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

    public List<Itemrack> getItemrackList() {
        return itemrackList;
    }

    // Replacing the list fires no property change.
    public void setItemrackList(List<Itemrack> itemrackList) {
        this.itemrackList = itemrackList;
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

    // Hashes the generated id only, so every unsaved Rack hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (rackID != null ? rackID.hashCode() : 0);
        return hash;
    }

    // Compares ids; two Racks that both have a null id, such as two not yet inserted, are equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Rack)) {
            return false;
        }
        Rack other = (Rack) object;
        if ((this.rackID == null && other.rackID != null) || (this.rackID != null && !this.rackID.equals(other.rackID))) {
            return false;
        }
        return true;
    }

    // The rack number is the display text.
    @Override
    public String toString() {
        return rackNo;
    }

    // Returns the generated id, null before the rack has been inserted.
    @Override
    public Object getPrimarykey() {
        return rackID;
    }

    // Rack number comes before site, so a Rack with neither reports the number; an empty number
    // counts as missing.
    @Override
    public String getSaveError() {
        if (rackNo == null || rackNo.isEmpty()) {
            return msgValueRequired("Rack No");
        } else if (siteCode == null) {
            return msgValueRequired("Site");
        }
        return msgNoError();
    }
}
