/*
 * Maps one row of the projectarea table to a JPA entity keyed by a code string, holding a
 * description, a status character and created/updated audit fields that override BaseEntity
 * accessors. Each setter saves the old value, assigns the new one and fires a property change
 * through changeSupport with both values. equals, hashCode and getPrimarykey all rest on the code
 * alone. toString shows the description, and getSaveError validates the entity before saving.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "projectarea")
@NamedQueries({
    @NamedQuery(name = "Projectarea.findAll", query = "SELECT p FROM Projectarea p")})
public class Projectarea extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Natural key with no generator and no column length limit. Unlike the description,
    // getSaveError does not check it.
    @Id
    @Basic(optional = false)
    @Column(name = "ProjectAreaCode", nullable = false)
    private String projectAreaCode;
    // Required description column, used by both toString and getSaveError.
    @Basic(optional = false)
    @Column(name = "ProjectAreaDesc", nullable = false)
    private String projectAreaDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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

    // No-argument constructor for new records: it runs BaseEntity's create() and starts status at
    // 'A'. The key-only and full constructors do neither, so status stays null or takes the value
    // passed in.
    public Projectarea() {
        create();
        status = 'A';
    }

    public Projectarea(String projectAreaCode) {
        this.projectAreaCode = projectAreaCode;
    }

    public Projectarea(String projectAreaCode, String projectAreaDesc, Character status, String createdID, Date createdDate) {
        this.projectAreaCode = projectAreaCode;
        this.projectAreaDesc = projectAreaDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getProjectAreaCode() {
        return projectAreaCode;
    }

    // Changing the key changes the results of equals and hashCode. Set it before the object is
    // placed in any hash-based collection, or later lookups will miss it.
    public void setProjectAreaCode(String projectAreaCode) {
        String oldProjectAreaCode = this.projectAreaCode;
        this.projectAreaCode = projectAreaCode;;
        changeSupport.firePropertyChange("projectAreaCode", oldProjectAreaCode, projectAreaCode);
    }

    public String getProjectAreaDesc() {
        return projectAreaDesc;
    }

    public void setProjectAreaDesc(String projectAreaDesc) {
        String oldProjectAreaDesc = this.projectAreaDesc;
        this.projectAreaDesc = projectAreaDesc;;
        changeSupport.firePropertyChange("projectAreaDesc", oldProjectAreaDesc, projectAreaDesc);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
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
        this.createdID = createdID;;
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

    // Derived from the code only, so it agrees with equals. A null code yields 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (projectAreaCode != null ? projectAreaCode.hashCode() : 0);
        return hash;
    }

    // Compares codes only: two instances with null codes are equal. A non-Projectarea argument,
    // including null, gives false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Projectarea)) {
            return false;
        }
        Projectarea other = (Projectarea) object;
        if ((this.projectAreaCode == null && other.projectAreaCode != null) || (this.projectAreaCode != null && !this.projectAreaCode.equals(other.projectAreaCode))) {
            return false;
        }
        return true;
    }

    // Shows the description, or null if none is set.
    @Override
    public String toString() {
        return projectAreaDesc;
    }

    @Override
    public Object getPrimarykey() {
        return projectAreaCode;
    }

    // Only the description is required, reported under the label "Name". Code and status are not
    // checked here, so a null code still leads to msgNoError().
    @Override
    public String getSaveError() {
        if (projectAreaDesc == null) {
            return msgValueRequired("Name");
        }
       
        return msgNoError();
    }
}
