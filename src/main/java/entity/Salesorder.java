/*
 * Maps a sales order line: an item under a Salesordersummary header with ordered and received
 * quantities, a price, five percentage adjustments and a derived amount, plus the Withdrawal rows
 * that point back at it. Scalar and reference setters fire a property change through the inherited
 * changeSupport. Those for order quantity, price and the five percentages then call
 * recomputeAmount, which rebuilds the amount and fires a totalAmount change on the header.
 * recomputeReceivedQuantity runs on demand to sum the released quantities from the withdrawals.
 * getSaveError keeps the order quantity non-negative and no lower than the received quantity.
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
@Table(name = "salesorder")
@NamedQueries({
    @NamedQuery(name = "Salesorder.findAll", query = "SELECT s FROM Salesorder s")})
public class Salesorder extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY key: null until the line is inserted; hashCode, equals and getPrimarykey rely on
    // it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SalesOrderID", nullable = false)
    private Long salesOrderID;
    // Header link. recomputeAmount notifies the header only when this is set, and toString shows
    // the header's text.
    @JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo", nullable = false)
    @ManyToOne(optional = false)
    private Salesordersummary salesOrderNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Each of the five percentage values v multiplies the running price by 1 + v in
    // recomputeAmount, in order from 1 to 5. So 0.5 raises the price by half, and -0.25 lowers it
    // by a quarter.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private Float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private Float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private Float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private Float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private Float percentage5;
    // Derived value kept in step by recomputeAmount. setAmount on its own recomputes nothing, and
    // the next change to quantity, price or a percentage overwrites any amount that was set
    // directly.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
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
    // Cascades only MERGE and REFRESH, so persisting or removing a line never persists or removes
    // its withdrawals; recomputeReceivedQuantity reads this list.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "salesOrderID")
    private List<Withdrawal> withdrawalList;

    // Every number starts at zero rather than null, and the withdrawal list starts empty. A fresh
    // line therefore has amount 0.0, and once an item is set it passes every check in
    // getSaveError.
    public Salesorder() {
        create();
        orderQuantity = 0.0;
        receivedQuantity = 0.0;
        price = 0.0;
        percentage1 = 0f;
        percentage2 = 0f;
        percentage3 = 0f;
        percentage4 = 0f;
        percentage5 = 0f;
        amount = 0.0;
        withdrawalList = new ArrayList<>();
    }

    public Long getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Long salesOrderID) {
        Long oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesOrderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesOrderID);
    }

    public Salesordersummary getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(Salesordersummary salesOrderNo) {
        Salesordersummary oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
        // Runs after this property's own event, so listeners see the quantity change before the
        // amount change it causes; the other recomputing setters keep the same order.
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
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

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    private void recomputeAmount() {
        // The header total is read before the amount changes, so the event fired at the end
        // carries the old and new totals. With no header, both the read and the event are skipped.
        Double oldTotalAmount = salesOrderNo == null ? null : salesOrderNo.getTotalAmount();

        // A missing quantity or price forces the amount to 0.0. A null percentage counts as 0
        // below, leaving the running price unchanged at that step.
        if (orderQuantity == null || price == null) {
            setAmount(0.0);
        } else {
            // Apply each of the five percentages to the price in turn
            double tempPrice = price;
            // Worked example: price 100, percentage1 0.5, percentage2 -0.25 and the rest 0 make
            // the running price 150 and then 112.5; an order quantity of 2 then gives 225 before
            // round2.
            tempPrice += tempPrice * (percentage1 == null ? 0 : percentage1);
            tempPrice += tempPrice * (percentage2 == null ? 0 : percentage2);
            tempPrice += tempPrice * (percentage3 == null ? 0 : percentage3);
            tempPrice += tempPrice * (percentage4 == null ? 0 : percentage4);
            tempPrice += tempPrice * (percentage5 == null ? 0 : percentage5);
            setAmount(round2(orderQuantity * tempPrice));
        }

        // Fired on the header so its totalAmount listeners see the change this line caused.
        if (salesOrderNo != null)
            salesOrderNo.firePropertyChange("totalAmount", oldTotalAmount, salesOrderNo.getTotalAmount());
    }

    /** The quantity delivered so far: the released quantities of the sales lines made from this line. */
    public void recomputeReceivedQuantity() {
        // Overwrites receivedQuantity with a fresh sum rather than adding to it, so repeated calls
        // give the same result. A null released quantity counts as nothing; for example,
        // withdrawals releasing 3, null and 2 give 5.0.
        double totalReleased = 0;

        // Iterates withdrawalList directly, so the list must be non-null, as the constructor
        // leaves it.
        for (Withdrawal withdrawal : withdrawalList)
            if (withdrawal.getReleasedQuantity() != null)
                totalReleased += withdrawal.getReleasedQuantity();

        setReceivedQuantity(totalReleased);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes salesOrderID alone, which stays consistent with equals because equal lines always
        // share that ID.
        hash += (salesOrderID != null ? salesOrderID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesorder)) {
            return false;
        }
        Salesorder other = (Salesorder) object;
        // The ID and the item must both match, with null matching null, so two unsaved lines for
        // the same item are equal.
        if ((this.salesOrderID == null && other.salesOrderID != null) || (this.salesOrderID != null && !this.salesOrderID.equals(other.salesOrderID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the header's text, or null with no header, so all the lines of one order print
        // alike.
        return salesOrderNo == null ? null : salesOrderNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderID;
    }

    @Override
    public String getSaveError() {
        // Checks the item, then order quantity present and not negative, then price present, then
        // order quantity against received quantity, returning at the first failure; an order
        // quantity of zero passes. receivedQuantity is unboxed in the last check, so it must not
        // be null by then. For example, ordering 4 after 5 were received gives -1 and the fixed
        // message, while 5 against 5 gives 0 and passes.
        if (itemCode == null)
            return msgValueRequired("Item");
        else if (orderQuantity == null)
            return msgValueRequired("Order Quantity");
        else if (orderQuantity < 0)
            return msgValueCannotBeNegative("Order Quantity");
        else if (price == null)
            return msgValueRequired("Price");
        else if (round2(orderQuantity - receivedQuantity) < 0)
            return "Order quantity cannot be less than Released Quantity.";

        return msgNoError();
    }
}
