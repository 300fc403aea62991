/*
 * Maps a row of the system table that holds a version string and a year under a database-generated
 * integer key. The no-arg constructor leaves every field unset, while System(true) calls the
 * inherited create() and fills in the current calendar year. Setters report old and new values
 * through the inherited changeSupport, equality uses the generated key, and getSaveError requires
 * version and year. Because the class is named System, plain System inside package entity refers
 * to this class, so java.lang.System must be written in full here.
 */
package entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "`system`")
public class System extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the database on insert, so it is null before the first save; until then hashCode
     * is 0 and any two unsaved instances compare equal.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Integer systemID;
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 10)
    private String version;
    /**
     * Not nullable; only System(true) fills it, so an instance from the no-arg constructor fails
     * getSaveError until setYear is called.
     */
    @Basic(optional = false)
    @Column(name = "Year", nullable = false)
    private Integer year;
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
     * Leaves all fields unset and does not call create(); used where no defaults are wanted.
     */
    public System() {
    }

    /** A new row (first start on an empty database), stamped and dated this year. */
    public System(boolean create) {
        // With false nothing happens, matching the no-arg constructor; with true the year is read
        // from Calendar.getInstance(), which uses the default time zone and locale.
        if (create) {
            create();
            this.year = Calendar.getInstance().get(Calendar.YEAR);
        }
    }

    public Integer getSystemID() {
        return systemID;
    }

    public void setSystemID(Integer systemID) {
        Integer oldSystemID = this.systemID;
        this.systemID = systemID;
        changeSupport.firePropertyChange("systemID", oldSystemID, systemID);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldVersion = this.version;
        this.version = version;
        changeSupport.firePropertyChange("version", oldVersion, version);
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        Integer oldYear = this.year;
        this.year = year;
        changeSupport.firePropertyChange("year", oldYear, year);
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
        return systemID != null ? systemID.hashCode() : 0;
    }

    /**
     * Equal exactly when the generated keys match, with two null keys counting as equal; version
     * and year are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        return systemID == null ? other.systemID == null : systemID.equals(other.systemID);
    }

    /**
     * Shows the version string, which is null until set.
     */
    @Override
    public String toString() {
        return version;
    }

    @Override
    public Object getPrimarykey() {
        return systemID;
    }

    /**
     * Checks version, rejecting null or empty, before year and returns the first failure; the key
     * is not checked because the database assigns it.
     */
    @Override
    public String getSaveError() {
        if (version == null || version.isEmpty())
            return msgValueRequired("Version");
        else if (year == null)
            return msgValueRequired("Year");
        return msgNoError();
    }
}
