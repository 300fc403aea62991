/*
 * Maps the customeritem table: a customer, an item and that customer's price for it, plus a status
 * code and audit stamps. New records start with status A and a creation stamp, and the database
 * assigns the ID on insert. Its audit setters store values without firing property events.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** A customer's own price of an item (Masters > Sales > Customer Price). */
@Entity
@Table(name = "customeritem")
public class Customeritem extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY leaves the ID null until the insert, and with no setter only the database fills it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CustomeritemID", nullable = false)
    private Long customeritemID;
    /**
     * Both links are non-optional in the mapping as well as in getSaveError, so a record missing
     * either cannot be saved.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Column(name = "Price")
    private Double price;
    /**
     * Not nullable; the constructor's 'A' covers new records, and MasterStatusConverter shows 'A'
     * as Active and 'I' as Inactive.
     */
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

    public Customeritem() {
        create();
        status = 'A';
    }

    public Long getCustomeritemID() {
        return customeritemID;
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getPrice() {
        return price;
    }

    /**
     * Price may be null while it is being edited; only getSaveError demands a value.
     */
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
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
        // Stored without an event, so a listener added by addUpdateListener does not react to
        // audit changes on this entity.
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public Object getPrimarykey() {
        // Null for a record that has not been inserted yet.
        return customeritemID;
    }

    @Override
    public String getSaveError() {
        // The first missing value among customer, item and price wins. A zero or negative price
        // passes, and status is not checked.
        if (customerCode == null)
            return msgValueRequired("Customer");
        else if (itemCode == null)
            return msgValueRequired("Item");
        else if (price == null)
            return msgValueRequired("Price");
        return msgNoError();
    }
}
