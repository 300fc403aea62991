/*
 * Maps one row of the paymentdetails table: one way a payment summary was paid, with its type,
 * amount, optional check number, date and bank, and a status. Choosing a type also sets the
 * status, N for a check and A otherwise, so the status follows the type unless it is set after it.
 * New details start with a zero amount and status N. getSaveError demands a type, a check number
 * for checks and a non-zero amount. Equality and hashing use the database-assigned ID.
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

/** How a payment was made: cash, a check (uncleared while its status is N), a card and so on (PaymentTypeConverter names the types). */
@Entity
@Table(name = "paymentdetails")
@NamedQueries({
    // Returns every payment detail in no set order.
    @NamedQuery(name = "Paymentdetail.findAll", query = "SELECT p FROM Paymentdetail p")})
public class Paymentdetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert, and null before that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailID", nullable = false)
    private Long paymentDetailID;
    // Required link to the owning payment summary, joined on PaymentNo.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;
    // Nullable in the table; only getSaveError requires it.
    @Column(name = "PaymentType")
    private Character paymentType;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "CheckDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date checkDate;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Not nullable; set by the constructor and by every setPaymentType call.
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

    public Paymentdetail() {
        create();
        amount = 0.0;
        // A new detail has no type yet but starts at N; picking a non-check type later turns it to
        // A.
        status = 'N';
    }

    public Long getPaymentDetailID() {
        return paymentDetailID;
    }

    public void setPaymentDetailID(Long paymentDetailID) {
        Long oldPaymentDetailID = this.paymentDetailID;
        this.paymentDetailID = paymentDetailID;
        changeSupport.firePropertyChange("paymentDetailID", oldPaymentDetailID, paymentDetailID);
    }

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Character getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Character paymentType) {
        Character oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
        // Fires after the type event: type 'C' gives N, while any other type or null gives A,
        // which overwrites a status set earlier. The null test comes first because comparing a
        // null Character with 'C' would unbox it and throw.
        setStatus(paymentType != null && paymentType == 'C' ? 'N' : 'A');
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        Date oldCheckDate = this.checkDate;
        this.checkDate = checkDate;
        // Only setPaymentType changes the status; setting the check date or number leaves it as it
        // is.
        changeSupport.firePropertyChange("checkDate", oldCheckDate, checkDate);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        // Binding may set null here; getSaveError treats null like zero.
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        // When reached through setPaymentType, this second event also reaches bound components, so
        // a status field refreshes together with the type.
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
        // Ignored by the update listener, since the name starts with "updated".
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Unsaved details hash to 0, and by equals below they all equal one another.
        hash += (paymentDetailID != null ? paymentDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentdetail)) {
            return false;
        }
        Paymentdetail other = (Paymentdetail) object;
        if ((this.paymentDetailID == null && other.paymentDetailID != null) || (this.paymentDetailID != null && !this.paymentDetailID.equals(other.paymentDetailID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the owning summary's text, or null when there is none.
        return paymentNo == null ? null : paymentNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return paymentDetailID;
    }

    @Override
    public String getSaveError() {
        // Order matters: a null type returns here first, so the 'C' test below never unboxes null.
        if (paymentType == null)
            return msgValueRequired("Payment Type");
        else if (paymentType == 'C' && (checkNo == null || checkNo.trim().isEmpty()))
            return msgValueRequired("Check No.");
        else if (amount == null || amount == 0)
            return msgValueCannotBeZero("Amount");

        // The check date and bank are not validated.
        return msgNoError();
    }
}
