/*
 * Maps one line of a return as a JPA entity with a database-generated ID, linking a parent
 * Withdrawalreturn, the Withdrawal delivery line being returned and a returned quantity.
 * setQuantity is where the pieces meet: it records the new quantity, asks the delivery line to
 * recompute its return quantity and fires an amount change on the parent return. getSaveError then
 * checks the quantity and that the delivery line's return total does not exceed what was released.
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
@Table(name = "withdrawalreturndetail")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturndetail.findAll", query = "SELECT w FROM Withdrawalreturndetail w")})
public class Withdrawalreturndetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY lets the database assign the ID on insert, so the ID stays null on a new detail
    // until it is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReturnDetailID", nullable = false)
    private Long returnDetailID;
    // Both links are required, non-null join columns, so a detail cannot be stored without its
    // parent return and its delivery line.
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalreturn returnNo;
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawal withdrawalID;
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

    // Quantity starts at 0.0 rather than null, which getSaveError reports as zero rather than as
    // missing.
    public Withdrawalreturndetail() {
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

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        // The parent's amount is read before the quantity changes; read afterwards, the event
        // would carry the new total twice. On a return holding only this detail at base price 10,
        // changing 2 to 3 sends the amount computed from 2 × 10 as old and from 3 × 10 as new.
        Double oldAmount = returnNo == null ? null : returnNo.getAmount();
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);

        // the delivery line's return quantity is the sum of its return details
        if (withdrawalID != null && withdrawalID.getWithdrawalreturndetailList() != null)
            withdrawalID.recomputeReturnQuantity();
        // The delivery line is left alone when it has no detail list, and a detail not yet
        // attached to a return fires no amount event.
        if (returnNo != null)
            returnNo.firePropertyChange("amount", oldAmount, returnNo.getAmount());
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
        // Hashes on the generated ID only, so every detail hashes to 0 before it is inserted and
        // its hash changes once the ID is assigned.
        hash += (returnDetailID != null ? returnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        // Before insert all new details have null IDs and therefore compare equal to each other.
        if ((this.returnDetailID == null && other.returnDetailID != null) || (this.returnDetailID != null && !this.returnDetailID.equals(other.returnDetailID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints as the parent's return number, so all details of one return print alike; with no
        // parent it prints null.
        return returnNo == null ? null : returnNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return returnDetailID;
    }

    @Override
    public String getSaveError() {
        // Checks go in order: delivery line, quantity present, not zero, not negative. The last
        // check uses the delivery line's released and return quantities as they stand, not this
        // detail's quantity alone: released 10 against return 12 gives -2 and the delivery
        // message. It is skipped when either quantity is null.
        if (withdrawalID == null)
            return msgValueRequired("Delivery Item");
        else if (quantity == null)
            return msgValueRequired("Quantity");
        else if (quantity == 0)
            return msgValueCannotBeZero("Quantity");
        else if (quantity < 0)
            return msgValueCannotBeNegative("Quantity");
        else if (withdrawalID.getReleasedQuantity() != null && withdrawalID.getReturnQuantity() != null
                && round2(withdrawalID.getReleasedQuantity() - withdrawalID.getReturnQuantity()) < 0)
            return "Return quantity cannot be more than the delivered quantity.";

        return msgNoError();
    }
}
