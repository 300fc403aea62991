/*
 * Maps one purchase line of the purchasing table to a JPA entity. It holds a generated numeric ID,
 * required links to a Purchasingsummary, an Item and a Request, quantities, a price, five
 * percentage markups and a stored amount. Setting the order quantity, the price or any percentage
 * calls recomputeAmount. That method compounds the percentages onto the price, multiplies by the
 * order quantity, stores the result through setAmount and then fires a totalAmount change on the
 * linked summary. recomputeReceivedQuantity sums the receiving rows into receivedQuantity, and
 * getSaveError checks quantities and price before a save.
 */
package entity;

import java.io.Serializable;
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
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p")})
public class Purchasing extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Stored as primitive floats, so an unset percentage is 0 and leaves the price unchanged in
    // recomputeAmount.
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
    // Derived value, normally set by recomputeAmount from order quantity, price and percentages.
    // setAmount can also set it directly.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Assigned by the database identity column on insert, so it is null on a new object until the
    // object is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Inverse side, owned by Receiving's purchasingID field. The cascade covers refresh only, so
    // persisting or removing this purchase does not touch its receivings.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "purchasingID")
    private List<Receiving> receivingList;
    @JoinColumn(name = "RequestID", referencedColumnName = "RequestID", nullable = false)
    @ManyToOne(optional = false)
    private Request requestID;
    @Column(name = "WithdrawalQuantity")
    private Double withdrawalQuantity;

    // Starts quantities and price at 0.0 after BaseEntity's create(). The subtraction in
    // getSaveError unboxes receivedQuantity and would throw on null. amount is not set here and
    // stays null until a setter runs recomputeAmount.
    public Purchasing() {
        create();
        receivedQuantity = 0.0;
        orderQuantity = 0.0;
        withdrawalQuantity = 0.0;
        price = 0.0;
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    // Fires no orderQuantity event of its own. Listeners learn of the change through the amount
    // event raised inside recomputeAmount.
    public void setOrderQuantity(Double orderQuantity) {
        this.orderQuantity = orderQuantity;;
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getWithdrawalQuantity() {
        return withdrawalQuantity;
    }

    public void setWithdrawalQuantity(Double withdrawalQuantity) {
        Double oldWithdrawalQuantity = this.withdrawalQuantity;
        this.withdrawalQuantity = withdrawalQuantity;;
        changeSupport.firePropertyChange("withdrawalQuantity", oldWithdrawalQuantity, withdrawalQuantity);
    }

    public Double getPrice() {
        return price;
    }

    // A null price is accepted; recomputeAmount then sets amount to 0.0.
    public void setPrice(Double price) {
        this.price = price;        
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Each percentage setter recomputes amount immediately after assigning.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Request getRequestID() {
        return requestID;
    }

    public void setRequestID(Request requestID) {
        Request oldRequestID = this.requestID;
        this.requestID = requestID;;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    // Requires both purchasingID and itemCode to match, each compared null-safely. Two unsaved
    // lines with null IDs are therefore equal only if their items are also equal. hashCode uses
    // the ID alone, which stays consistent because equal objects share an ID.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // Shows the summary's string when one is linked. Otherwise it shows the ID, which
    // String.valueOf renders as "null" before persistence.
    @Override
    public String toString() {
        return purchasingNo != null ? purchasingNo.toString() : String.valueOf(purchasingID);
    }

    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    // The first failure wins, in this order: missing summary; missing, zero or negative order
    // quantity; missing or negative price; then an order quantity below the received quantity. The
    // null checks come before the numeric comparisons, so orderQuantity and price are never
    // unboxed while null. For example, order 10 with received 12 gives -2 and the last message,
    // while order 12 with received 10 passes. A price of 0 is allowed, unlike an order quantity of
    // 0.
    @Override
    public String getSaveError() {
        if (purchasingNo == null) {
            return msgValueRequired("PO No.");
        } else if (orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        } else if (orderQuantity == 0) {
            return msgValueCannotBeZero("Order Quantity");
        } else if (orderQuantity < 0) {
            return msgValueCannotBeNegative("Order Quantity");
        } else if (price == null) {
            return msgValueRequired("Price");
        } else if (price < 0) {
            return msgValueCannotBeNegative("Price");
        } else if (round2(getOrderQuantity() - getReceivedQuantity()) < 0) {
            return "Order quantity cannot be less than Received Quantity.";
        }
        return msgNoError();
    }

    // Reads the summary's total before amount changes, so the totalAmount event carries the
    // earlier value alongside the new one. A null quantity or price gives an amount of 0.0.
    private void recomputeAmount() {
        Double oldTotalAmount = purchasingNo == null ? null : purchasingNo.getTotalAmount();
        if (orderQuantity == null || price == null) {
            setAmount(0.0);
        } else {
            // Apply each of the five percentages to the price in turn
            Double tempPrice = price;
            // Percentages compound as fractions. With price 100, percentage1 0.1 and percentage2
            // 0.1, the price becomes 110 and then 121, and an order quantity of 3 gives an amount
            // of 363. A value of 10 rather than 0.1 would multiply the price by 11.
            tempPrice = tempPrice + tempPrice * percentage1;
            tempPrice = tempPrice + tempPrice * percentage2;
            tempPrice = tempPrice + tempPrice * percentage3;
            tempPrice = tempPrice + tempPrice * percentage4;
            tempPrice = tempPrice + tempPrice * percentage5;
            setAmount(orderQuantity * tempPrice);
        }
        // Only a linked summary is notified. Its new total is read after setAmount has stored this
        // line's amount.
        if (purchasingNo != null)
            purchasingNo.firePropertyChange("totalAmount", oldTotalAmount, purchasingNo.getTotalAmount());
    }

    // Sums the received quantity of every Receiving in receivingList and stores the total through
    // setReceivedQuantity, which fires its change event. An empty list gives 0.0, and each
    // element's quantity is unboxed in the sum.
    public void recomputeReceivedQuantity() {
        Double totalReceived = 0.0;
        for (int i = 0; i < receivingList.size(); i++) {
            totalReceived += receivingList.get(i).getReceivedQuantity();
        }
        setReceivedQuantity(totalReceived);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Replaces the list reference without firing a change event and without recomputing
    // receivedQuantity. Call recomputeReceivedQuantity afterwards when the total must match the
    // new list.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }
}
