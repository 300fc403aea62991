/*
 * Records one returned quantity against a received line (Receiving) within a return header, and
 * keeps that received line's ReturnQuantity in step with it. setReceivingID moves the detail's
 * quantity from the old line to the new one, and setQuantity applies the difference between old
 * and new quantity to the current line, both rounded by round2. Because the constructor starts the
 * quantity at 0.0, setting the line first and the quantity second, or the other way round, adds
 * the same total. getSaveError then checks the result against the line's available quantity.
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
@Table(name = "receivingreturndetail")
@NamedQueries({
    @NamedQuery(name = "Receivingreturndetail.findAll", query = "SELECT r FROM Receivingreturndetail r")})
public class Receivingreturndetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReturnDetailID", nullable = false)
    private Long returnDetailID;
    // The return header this detail belongs to; required by the mapping.
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingreturn returnNo;
    // The received line being returned against; every change to it or to quantity adjusts that
    // line's ReturnQuantity.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;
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

    public Receivingreturndetail() {
        create();
        quantity = 0.0;
    }

    public Long getReturnDetailID() {
        return returnDetailID;
    }

    public void setReturnDetailID(Long returnDetailID) {
        Long oldReturnDetailID = this.returnDetailID;
        this.returnDetailID = returnDetailID;
        changeSupport.firePropertyChange("returnDetailID", oldReturnDetailID, returnDetailID);
    }

    public Receivingreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Receivingreturn returnNo) {
        Receivingreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    // Example: line A has ReturnQuantity 5, line B has 1, and this detail of 2 moves from A to B;
    // A drops to 3 and B rises to 3. A null on either side skips that side.
    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
        // the returned quantity leaves the old received line and follows the detail to the new one
        if (oldReceivingID != null)
            oldReceivingID.setReturnQuantity(round2(value(oldReceivingID.getReturnQuantity()) - value(quantity)));
        if (receivingID != null)
            receivingID.setReturnQuantity(round2(value(receivingID.getReturnQuantity()) + value(quantity)));
    }

    public Double getQuantity() {
        return quantity;
    }

    /** The returned quantity; the received line's ReturnQuantity (which the stock formula subtracts) follows it. */
    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        // With no line yet only the field changes; otherwise a line at 7 with this detail going
        // from 2 to 3 becomes 7 - 2 + 3 = 8.
        if (receivingID != null) {
            receivingID.setReturnQuantity(round2(value(receivingID.getReturnQuantity()) - value(oldQuantity) + value(quantity)));
        }
    }

    // Treats a null quantity as zero in the adjustments, so clearing the quantity takes its old
    // amount off the line.
    private static double value(Double value) {
        return value == null ? 0 : value;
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

    // Hash uses the id, 0 before insert; equals falls back to identity, so two unsaved details are
    // equal only when they are the same object.
    @Override
    public int hashCode() {
        return returnDetailID != null ? returnDetailID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingreturndetail)) {
            return false;
        }
        Receivingreturndetail other = (Receivingreturndetail) object;
        return this == other || this.returnDetailID != null && this.returnDetailID.equals(other.returnDetailID);
    }

    // Shows the id as text, "null" before insert.
    @Override
    public String toString() {
        return String.valueOf(returnDetailID);
    }

    @Override
    public Object getPrimarykey() {
        return returnDetailID;
    }

    // Checks in order: line, quantity present, non-zero, positive, then the line's available
    // quantity. Since the setters have already folded this quantity into the line's
    // ReturnQuantity, a negative available means this return goes past what the line had left.
    @Override
    public String getSaveError() {
        if (receivingID == null)
            return msgValueRequired("Received Item");
        else if (quantity == null)
            return msgValueRequired("Quantity");
        else if (quantity == 0)
            return msgValueCannotBeZero("Quantity");
        else if (quantity < 0)
            return msgValueCannotBeNegative("Quantity");
        else if (receivingID.getAvailable() < 0)
            return "Return quantity cannot be more than the available quantity.";

        return msgNoError();
    }
}
