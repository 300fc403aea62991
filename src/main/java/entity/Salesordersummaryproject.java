/*
 * Maps one row of the salesordersummaryproject table, which links a Salesordersummary to a
 * Projectarea through two many-to-one join columns keyed by SalesOrderNo and ProjectAreaCode. The
 * database assigns the row's id on insert, so the id is null on new objects, and equals compares
 * created dates while both ids are null. Each setter stores the new value first and then fires a
 * property change with the old and new values through the inherited changeSupport. The audit
 * fields override BaseEntity accessors, and getSaveError reports no error for any state.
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
@Table(name = "salesordersummaryproject")
@NamedQueries({
    @NamedQuery(name = "Salesordersummaryproject.findAll", query = "SELECT s FROM Salesordersummaryproject s")})
public class Salesordersummaryproject extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves this null until the row is inserted, and the persistence provider
    // then fills it from the database.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SalesordersummaryProjectId", nullable = false)
    private Integer salesordersummaryprojectId;
    // Joins on the SalesOrderNo column of the referenced summary; no optional flag is given, so
    // the link may be null.
    @JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo")
    @ManyToOne
    private Salesordersummary salesorderNo;
    @JoinColumn(name = "ProjectAreaCode", referencedColumnName = "ProjectAreaCode")
    @ManyToOne
    private Projectarea projectareaCode;
    // The created pair maps to required columns and must be set before the row is persisted, while
    // the updated pair may stay null.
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

    // Calls the inherited create() for a brand-new row; the id-only constructor below does not.
    public Salesordersummaryproject() {
        create();
    }

    // Builds an instance from its key alone without calling create(), so the links and audit
    // fields stay null.
    public Salesordersummaryproject(Integer salesordersummaryprojectId) {
        this.salesordersummaryprojectId = salesordersummaryprojectId;
    }

    // Both links are assigned before create() runs, so whatever create() does happens with the
    // links already in place.
    public Salesordersummaryproject(Salesordersummary salesorderNo, Projectarea projectarea) {
        this.salesorderNo = salesorderNo;
        this.projectareaCode = projectarea;
        create();
    }

    public Integer getSalesordersummaryprojectId() {
        return salesordersummaryprojectId;
    }

    public void setSalesordersummaryprojectId(Integer salesordersummaryprojectId) {
        Integer oldSalesordersummaryprojectId = this.salesordersummaryprojectId;
        this.salesordersummaryprojectId = salesordersummaryprojectId;
        // The event fires after the field is updated, so a listener that reads the bean sees the
        // new value.
        changeSupport.firePropertyChange("salesordersummaryprojectId", oldSalesordersummaryprojectId, salesordersummaryprojectId);
    }

    public Salesordersummary getSalesorderNo() {
        return salesorderNo;
    }

    public void setSalesorderNo(Salesordersummary salesorderNo) {
        Salesordersummary oldSalesOrderNo = this.salesorderNo;
        this.salesorderNo = salesorderNo;
        changeSupport.firePropertyChange("salesorderNo", oldSalesOrderNo, salesorderNo);
    }

    public Projectarea getProjectareaCode() {
        return projectareaCode;
    }

    public void setProjectareaCode(Projectarea projectareaCode) {
        Projectarea oldProjectAreaCode = this.projectareaCode;
        this.projectareaCode = projectareaCode;
        changeSupport.firePropertyChange("projectareaCode", oldProjectAreaCode, projectareaCode);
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
        int hash = 0;
        // The hash comes from the id alone, so every unsaved row hashes to 0; this stays
        // consistent with equals, because equal objects always have equal or both-null ids.
        hash += (salesordersummaryprojectId != null ? salesordersummaryprojectId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Salesordersummaryproject)) {
            return false;
        }
        Salesordersummaryproject other = (Salesordersummaryproject) object;
        // Returns false when exactly one id is null or when both are set but differ; for example,
        // ids 5 and 7 give false, while 5 and 5 fall through to true.
        if ((this.salesordersummaryprojectId == null && other.salesordersummaryprojectId != null) || (this.salesordersummaryprojectId != null && !this.salesordersummaryprojectId.equals(other.salesordersummaryprojectId))) {
            return false;
        }
        // Reached only when both ids are null: two unsaved rows count as equal when their created
        // dates match or are both null, so rows created at different instants stay distinct in
        // sets.
        if (this.salesordersummaryprojectId == null && other.salesordersummaryprojectId == null && (this.createdDate == null ? other.createdDate != null : !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    @Override
    public Object getPrimarykey() {
        // Null until the database assigns the identity value on insert.
        return this.salesordersummaryprojectId;
    }

    @Override
    public String getSaveError() {
        // No field checks are made, so every state is reported as savable.
        return msgNoError();
    }
}
