/*
 * Maps one row of the user table to a JPA entity keyed by the user code, with many-to-one links to
 * a site, an area and a user group, plus created and updated audit columns whose accessors
 * override BaseEntity's. Every setter stores the new value and then hands the old and new values
 * to the inherited changeSupport under the property's name, so bound views see each edit.
 * Identity, hashing and getPrimarykey all rest on userCode alone. getSaveError runs the field
 * checks in a fixed order before a save.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "user")
public class User extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The code is the primary key and is not generated, so the caller must set it before saving;
     * getSaveError rejects a null or empty code.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;
    @Column(name = "UserName", length = 45)
    private String userName;
    @Column(name = "Password", length = 45)
    private String password;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    /**
     * The join column holds the Site's SiteCode, but the field holds the whole Site entity rather
     * than a code string; area and user group are linked the same way.
     */
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "UserGroupCode", referencedColumnName = "UserGroupCode")
    @ManyToOne
    private Usergroup userGroupCode;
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
     * A new user gets status 'A' after the inherited create() step, so the non-null Status column
     * has a value before anything else is set.
     */
    public User() {
        create();
        this.status = 'A';
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        // The old value is read before the assignment so that the change event carries both the
        // previous code and the new one.
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        changeSupport.firePropertyChange("userName", oldUserName, userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Usergroup getUserGroupCode() {
        return userGroupCode;
    }

    public void setUserGroupCode(Usergroup userGroupCode) {
        Usergroup oldUserGroupCode = this.userGroupCode;
        this.userGroupCode = userGroupCode;
        changeSupport.firePropertyChange("userGroupCode", oldUserGroupCode, userGroupCode);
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
        // Matches equals: users with the same code share a hash, and a user with no code hashes to
        // 0.
        return userCode != null ? userCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // Two users that both have a null code count as equal, so unsaved users without a code all
        // match one another in sets and maps.
        return userCode == null ? other.userCode == null : userCode.equals(other.userCode);
    }

    @Override
    public String toString() {
        // Shows the name rather than the code, so a user with no name yet prints as null.
        return userName;
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in this order and the first failure is returned, so a user missing both code
        // and name reports only the code. A five-character password such as "abc12" fails the
        // length check, while six characters pass.
        if (userCode == null || userCode.isEmpty())
            return msgValueRequired("User Code");
        else if (userName == null || userName.isEmpty())
            return msgValueRequired("User Name");
        else if (password == null || password.length() < 6)
            return msgStringMustBeAtLeast("Password", "6");
        else if (siteCode == null)
            return msgValueRequired("Site");
        else if (areaCode == null)
            return msgValueRequired("Area");
        else if (userGroupCode == null)
            return msgValueRequired("Access Group");
        // Reached only when every required field is present and the password has at least six
        // characters.
        return msgNoError();
    }
}
