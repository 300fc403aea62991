/*
 * Maps a row of the series table: a code, a description, a last-series counter and a status. A new
 * instance calls the inherited create() and starts with status 'A' and a counter of 0. Setters
 * report old and new values through the inherited changeSupport, identity and equality rest on the
 * code alone, and getSaveError returns the message for the first missing required field.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "series")
public class Series extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key typed in by the user rather than generated, so it stays null until setSeriesCode
     * is called.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 25)
    private String seriesCode;
    @Column(name = "SeriesDesc", length = 45)
    private String seriesDesc;
    /**
     * Not nullable in the table; the constructor starts it at 0, so a new row passes the Last
     * Series check in getSaveError without any input.
     */
    @Basic(optional = false)
    @Column(name = "LastSeries", nullable = false)
    private Integer lastSeries;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
     * The defaults are assigned after create(), so these two values hold even if create() touched
     * the same fields.
     */
    public Series() {
        create();
        this.status = 'A';
        this.lastSeries = 0;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }

    public Integer getLastSeries() {
        return lastSeries;
    }

    /**
     * Accepts null; the row is then rejected by getSaveError with the Last Series message.
     */
    public void setLastSeries(Integer lastSeries) {
        Integer oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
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

    /**
     * Only the code feeds the hash, so a series without a code hashes to 0.
     */
    @Override
    public int hashCode() {
        return seriesCode != null ? seriesCode.hashCode() : 0;
    }

    /**
     * Equal exactly when the codes match, with two null codes counting as equal; description,
     * counter and status are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        return seriesCode == null ? other.seriesCode == null : seriesCode.equals(other.seriesCode);
    }

    /**
     * Shows the description rather than the code, so a series whose description is not yet set
     * prints as null.
     */
    @Override
    public String toString() {
        return seriesDesc;
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    /**
     * Checks code, then description, then the counter, returning the first failure; an empty
     * string counts as missing but a blank like " " has length 1 and passes.
     */
    @Override
    public String getSaveError() {
        if (seriesCode == null || seriesCode.isEmpty())
            return msgValueRequired("Series Code");
        else if (seriesDesc == null || seriesDesc.isEmpty())
            return msgValueRequired("Description");
        else if (lastSeries == null)
            return msgValueRequired("Last Series");
        return msgNoError();
    }
}
