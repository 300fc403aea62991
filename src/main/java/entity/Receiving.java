/*
 * Represents one line of a receiving report: an item received with a quantity, a price adjusted by
 * five chained percentages, and running figures for returned, issued and paid quantities and
 * amounts. The setters are linked. Changing the quantity, the price or any percentage recomputes
 * the line amount, which fires amount and balance events on this line and a totalAmount event on
 * the parent report and on any linked memo. Quantity setters also fire a derived available event,
 * and a received-quantity change asks the linked purchasing line to recompute its received total.
 * recomputeIssuedQuantity pulls the issued figure from the withdrawals, and getSaveError checks
 * the line before saving.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database assigns this key on insert (IDENTITY), so it is null on a new line; hashCode is
    // then 0, and equals relies on the item as well.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    // The mapping requires a parent report, but a new line starts without one, so recomputeAmount
    // and getSaveError both test it for null.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Optional link to the purchasing line this receipt fills; when set, received-quantity changes
    // are pushed to it.
    @JoinColumn(name = "PurchasingID", referencedColumnName = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    // a supplier memo line (item M-0001) added to this receiving report
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    // Seq and the five percentages are primitives, so they start at 0 without being set in the
    // constructor.
    @Basic(optional = false)
    @Column(name = "Seq", nullable = false)
    private int seq;
    @Column(name = "Memo", length = 100)
    private String memo;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity")
    private Double returnQuantity;
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Each percentage is a fraction applied multiplicatively in recomputeAmount: 0.1 raises the
    // price by a tenth, a negative value lowers it, and 0 leaves it unchanged.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Unlike amount, paidAmount is a primitive, so getBalance can subtract it without a null
    // check.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "CurrentMileage", nullable = false)
    private Double currentMileage;
    // Only REFRESH cascades, so saving or deleting this line does not save or delete its
    // withdrawals; the Withdrawal side owns the link.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList;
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

    // Zero-fills the quantities, price, amounts and mileage so the arithmetic in getAvailable,
    // getBalance and getSaveError starts from numbers. Amount is set directly rather than through
    // setAmount, so no events fire during construction.
    public Receiving() {
        create();
        receivedQuantity = 0.0;
        returnQuantity = 0.0;
        issuedQuantity = 0.0;
        price = 0.0;
        amount = 0.0;
        paidAmount = 0.0;
        currentMileage = 0.0;
        withdrawalList = new ArrayList<>();
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        int oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Order matters here. The old available value is read before the assignment so the available
    // event carries a real before and after, and the amount is recomputed only after the new
    // quantity is stored.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        Double oldAvailable = getAvailable();
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
        recomputeAmount();

        // The purchasing line is only asked to recompute when it has a receiving list to sum.
        if (purchasingID != null && purchasingID.getReceivingList() != null) {
            purchasingID.recomputeReceivedQuantity();
        }
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Return quantity does not enter the amount, so only the quantity and available events fire.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        Double oldAvailable = getAvailable();
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldIssuedQuantity = this.issuedQuantity;
        Double oldAvailable = getAvailable();
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
    }

    // Nulls count as 0; for example, 10 received, 2 returned and 5 issued leave 3 available.
    public Double getAvailable() {
        return round2(value(receivedQuantity) - value(returnQuantity) - value(issuedQuantity));
    }

    /** Issued = what the withdrawals released from this line, less what customers returned. */
    public void recomputeIssuedQuantity() {
        // Null released or returned values count as 0, and a null list gives 0. For example, one
        // withdrawal of 4 released with 1 returned plus another of 3 released gives 6. The result
        // goes through setIssuedQuantity so the issued and available events fire.
        double issued = 0;

        if (withdrawalList != null) {
            for (Withdrawal withdrawal : withdrawalList) {
                issued += value(withdrawal.getReleasedQuantity()) - value(withdrawal.getReturnQuantity());
            }
        }

        setIssuedQuantity(issued);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    // The incoming value passes through round2 before the old values are captured, so the stored
    // amount and the amount event both carry the rounded figure. Balance is captured before and
    // after so it can fire its own event.
    public void setAmount(Double amount) {
        amount = round2(amount);
        Double oldAmount = this.amount;
        Double oldBalance = getBalance();
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        Double oldBalance = getBalance();
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    // Amount minus paid amount, with a null amount counted as 0, passed through round2; for
    // example, 209 charged and 100 paid leave 109.
    public Double getBalance() {
        return round2(value(amount) - paidAmount);
    }

    public Double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Double currentMileage) {
        Double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    // The parent's total is read before this line's amount changes, so the totalAmount event it
    // fires has the old and new totals.
    private void recomputeAmount() {
        Double oldTotalAmount = receivingNo == null ? null : receivingNo.getTotalAmount();

        // With either input null, the line amount falls back to 0 rather than failing.
        if (receivedQuantity == null || price == null) {
            setAmount(0.0);
        } else {
            // Apply each of the five percentages to the price in turn
            double tempPrice = price;
            // Percentages compound. Price 100 with percentage1 0.1 becomes 110, and percentage2
            // -0.05 then makes it 104.5, so 2 received units give an amount of 209.
            tempPrice += tempPrice * percentage1;
            tempPrice += tempPrice * percentage2;
            tempPrice += tempPrice * percentage3;
            tempPrice += tempPrice * percentage4;
            tempPrice += tempPrice * percentage5;
            setAmount(receivedQuantity * tempPrice);
        }

        if (receivingNo != null) {
            receivingNo.firePropertyChange("totalAmount", oldTotalAmount, receivingNo.getTotalAmount());
        }

        if (memoNo != null) {
            // The memo event is sent with null as the old total instead of a value captured
            // beforehand.
            memoNo.firePropertyChange("totalAmount", null, memoNo.getTotalAmount());
        }
    }

    // Treats a null boxed value as 0 for the arithmetic in this class.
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    // Equal only to another Receiving with the same ID and the same item, so two unsaved lines
    // (null IDs) differ when their items differ. hashCode uses the ID alone, which stays
    // consistent because equal lines share an ID.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // Shows the parent report's text and falls back to the ID, which prints as "null" for a line
    // with neither.
    @Override
    public String toString() {
        return receivingNo != null ? receivingNo.toString() : String.valueOf(receivingID);
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    // Returns the first failing rule in order: report, item, received quantity present and
    // non-zero, price present, then the stock check.
    @Override
    public String getSaveError() {
        if (receivingNo == null) {
            return msgValueRequired("RR No.");
        } else if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (receivedQuantity == null) {
            return msgValueRequired("Received Quantity");
        } else if (receivedQuantity == 0) {
            return msgValueCannotBeZero("Received Quantity");
        } else if (receivedQuantity < 0 && !(receivingNo.getTypeCode() != null && "ADJ".equals(receivingNo.getTypeCode().getTypeCode()))) {
            return msgValueCannotBeNegative("Received Quantity"); // an adjustment (ADJ) line may lower stock
        } else if (price == null) {
            return msgValueRequired("Price");
        } else if (price < 0 && memoNo == null) {
            return msgValueCannotBeNegative("Price"); // a supplier memo line lowers the payable with a negative price
        } else if (receivedQuantity > 0 && getAvailable() < 0) {
            return "Received quantity cannot be less than issued and returned quantity.";
        }
        return msgNoError();
    }
}
