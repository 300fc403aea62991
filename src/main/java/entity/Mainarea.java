/*
 * Maps one row of the mainarea table to a JPA entity keyed by a code string, with a display name,
 * a status character and created/updated audit fields that override BaseEntity accessors. Every
 * setter first keeps the old value, then stores the new one, then fires a property change through
 * changeSupport with both values, so bound listeners see each edit. equals, hashCode and
 * getPrimarykey all rest on the code alone. getSaveError checks the fields in a fixed order and
 * reports the first problem it finds.
 */
package entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "mainarea")
@NamedQueries({
    @NamedQuery(name = "Mainarea.findAll", query = "SELECT m FROM Mainarea m")})
public class Mainarea extends BaseEntity implements Serializable {

    // Inverse side of the one-to-many link: Area's mainAreaCode field owns the foreign key, so JPA
    // writes the relationship from the Area side, not from this collection.
    @OneToMany(mappedBy = "mainAreaCode")
    private Collection<Area> areaCollection;
    private static final long serialVersionUID = 1L;
    // Natural key supplied by the caller, not generated. getSaveError accepts only a value of
    // exactly two characters.
    @Id
    @Basic(optional = false)
    @Column(name = "MainAreaCode", nullable = false, length = 4)
    private String mainAreaCode;
    @Basic(optional = false)
    @Column(name = "MainAreaName", nullable = false, length = 45)
    private String mainAreaName;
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

    // Used for new records: it calls BaseEntity's create() and defaults status to 'A'. The other
    // two constructors skip both steps, so status is either the value passed in or null.
    public Mainarea() {
        create();
        status = 'A';
    }

    public Mainarea(String mainAreaCode) {
        this.mainAreaCode = mainAreaCode;
    }

    public Mainarea(String mainAreaCode, String mainAreaName, Character status, String createdID, Date createdDate) {
        this.mainAreaCode = mainAreaCode;
        this.mainAreaName = mainAreaName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getMainAreaCode() {
        return mainAreaCode;
    }

    public void setMainAreaCode(String mainAreaCode) {
        // The old value is captured before assignment so the event can report both. The code is
        // not validated here, only in getSaveError.
        String oldMainAreaCode = this.mainAreaCode;
        this.mainAreaCode = mainAreaCode;;
        changeSupport.firePropertyChange("mainAreaCode", oldMainAreaCode, mainAreaCode);
    }

    public String getMainAreaName() {
        return mainAreaName;
    }

    public void setMainAreaName(String mainAreaName) {
        String oldMainAreaName = this.mainAreaName;
        this.mainAreaName = mainAreaName;;
        changeSupport.firePropertyChange("mainAreaName", oldMainAreaName, mainAreaName);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;;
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
        this.createdDate = createdDate;;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    // Hashes the code alone, in line with equals. An entity with no code yet hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (mainAreaCode != null ? mainAreaCode.hashCode() : 0);
        return hash;
    }

    // Two Mainarea objects are equal when their codes are equal, including when both codes are
    // null. Any other type, or null, gives false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Mainarea)) {
            return false;
        }
        Mainarea other = (Mainarea) object;
        if ((this.mainAreaCode == null && other.mainAreaCode != null) || (this.mainAreaCode != null && !this.mainAreaCode.equals(other.mainAreaCode))) {
            return false;
        }
        return true;
    }

    // Returns the name rather than the code, and null when no name has been set.
    @Override
    public String toString() {
        return mainAreaName;
    }

    @Override
    public Object getPrimarykey() {
        return mainAreaCode;
    }

    // Checks run in order and the first failure wins: a null code, then a code whose length is not
    // 2 ("ABC" fails, "AB" passes), then a null name. If all pass, the result of msgNoError() is
    // returned.
    @Override
    public String getSaveError() {
        if (mainAreaCode == null) {
            return msgValueRequired("Code");
        } else if (mainAreaCode != null && mainAreaCode.length() != 2) {
            return msgStringMustBeExactly("Code", "two");
        } else if (mainAreaName == null) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }

    
}
