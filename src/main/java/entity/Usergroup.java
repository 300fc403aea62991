/*
 * Maps the usergroup table to a JPA entity keyed by its group code, holding a description, a
 * status and a list of rights strings kept in a separate collection table. Each setter fires a
 * change event with the old and new value through the inherited changeSupport. Equality and
 * hashing use only the code, and getSaveError requires a code and a description before saving.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "usergroup")
public class Usergroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The group code is assigned by the caller, not generated; User links to a group through this
     * value in its UserGroupCode column.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UserGroupCode", nullable = false, length = 15)
    private String userGroupCode;
    @Column(name = "UserGroupDesc", length = 45)
    private String userGroupDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    /**
     * Each right is stored as its own row of usergrouprights, joined back by UserGroupCode, with
     * up to 100 characters per entry; the list starts empty rather than null, so callers can add
     * to it at once.
     */
    @ElementCollection
    @CollectionTable(name = "usergrouprights", joinColumns = @JoinColumn(name = "UserGroupCode"))
    @Column(name = "Rights", length = 100)
    private List<String> rights = new ArrayList<String>();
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

    /**
     * New groups default to status 'A', as User does, so the non-null Status column has a value
     * before anything else is set.
     */
    public Usergroup() {
        create();
        this.status = 'A';
    }

    public String getUserGroupCode() {
        return userGroupCode;
    }

    public void setUserGroupCode(String userGroupCode) {
        String oldUserGroupCode = this.userGroupCode;
        this.userGroupCode = userGroupCode;
        changeSupport.firePropertyChange("userGroupCode", oldUserGroupCode, userGroupCode);
    }

    public String getUserGroupDesc() {
        return userGroupDesc;
    }

    public void setUserGroupDesc(String userGroupDesc) {
        String oldUserGroupDesc = this.userGroupDesc;
        this.userGroupDesc = userGroupDesc;
        changeSupport.firePropertyChange("userGroupDesc", oldUserGroupDesc, userGroupDesc);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    /**
     * Returns the live list, so adding or removing rights through it changes this group but fires
     * no change event; only setRights does.
     */
    public List<String> getRights() {
        return rights;
    }

    public void setRights(List<String> rights) {
        List<String> oldRights = this.rights;
        // Replaces the whole list reference; the event's old and new values are the two list
        // objects, not a comparison of their contents.
        this.rights = rights;
        changeSupport.firePropertyChange("rights", oldRights, rights);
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
        return userGroupCode != null ? userGroupCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroup)) {
            return false;
        }
        Usergroup other = (Usergroup) object;
        // As with User, two groups whose codes are both null count as equal.
        return userGroupCode == null ? other.userGroupCode == null : userGroupCode.equals(other.userGroupCode);
    }

    @Override
    public String toString() {
        // Lists and combo boxes show the description; a group with none prints as null.
        return userGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return userGroupCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the description, so only the first missing value is reported.
        if (userGroupCode == null || userGroupCode.isEmpty())
            return msgValueRequired("Access Group Code");
        else if (userGroupDesc == null || userGroupDesc.isEmpty())
            return msgValueRequired("Description");
        return msgNoError();
    }
}
