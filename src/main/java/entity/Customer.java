/*
 * Maps a row of the customer table keyed by a customer code, holding contact details, type,
 * discount, credit limit, status, audit fields and an optional Area, plus the withdrawal
 * summaries, payment summaries and withdrawal returns that reference it. The class declares its
 * own PropertyChangeSupport and overrides addPropertyChangeListener and
 * removePropertyChangeListener to use it, so every setter event in this class goes to listeners
 * registered through those two methods. The no-arg constructor calls the inherited create(), sets
 * a zero discount and status 'A', and copies the Area of the logged-in user when LoginInfo has
 * one. getSaveError always reports no error.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "customer")
@NamedQueries(@NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c"))
public class Customer extends BaseEntity implements Serializable {

    /**
     * Transient keeps it out of persistence. Because it is private to Customer, it is a separate
     * object from any changeSupport inherited from BaseEntity, and every setter below fires on
     * this one.
     */
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    /**
     * mappedBy names the customerCode field on Withdrawalsummary as the owner of the foreign key;
     * REFRESH is the only cascaded operation, so persisting or removing a Customer does not touch
     * these rows.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Paymentsummary> paymentsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalreturn> returnList;
    /**
     * These fields are not initialised here, so they stay null on a new Customer until JPA loads
     * them or a setter assigns them.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;
    @Basic(optional = false)
    @Column(name = "CustomerName", nullable = false, length = 100)
    private String customerName;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "PhoneNo", length = 255)
    private String phoneNo;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    /**
     * The column is not-null but the field is a boxed Float; the no-arg constructor sets 0f, while
     * the other constructors leave it null.
     */
    @Basic(optional = false)
    @Column(name = "Discount", nullable = false)
    private Float discount;
    @Column(name = "CreditLimit")
    private Double creditLimit;
    /**
     * Nullable join, so a customer may have no Area; the no-arg constructor fills it from the
     * logged-in user when one exists.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "EmailAddress")
    private String emailAddress;
    @Column(name = "CustomerType", length = 45)
    private String customerType;

    /**
     * The order matters: create() runs first, then the defaults are set, and the Area is taken
     * only after LoginInfo.getUser() is checked against null.
     */
    public Customer() {
        create();
        discount = 0f;
        status = 'A';
        // getUser() is called twice, so both calls must return the same user for the check to
        // guard the second call.
        if(LoginInfo.getUser() != null){
            areaCode = LoginInfo.getUser().getAreaCode();
        }
    }

    /**
     * Sets only the key; create() is not called and discount, status and areaCode stay at their
     * Java defaults.
     */
    public Customer(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Assigns the five values it is given directly. It calls neither create() nor a setter, so no
     * property change fires and discount stays null.
     */
    public Customer(String customerCode, String customerName, char status, String createdID, Date createdDate) {
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        String oldPhoneNo = this.phoneNo;
        this.phoneNo = phoneNo;
        changeSupport.firePropertyChange("phoneNo", oldPhoneNo, phoneNo);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        // Same pattern as the other setters: the old value is captured first so that listeners on
        // the local changeSupport receive both values.
        Float oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        String oldEmailAddress = this.emailAddress;
        this.emailAddress = emailAddress;
        changeSupport.firePropertyChange("emailAddress", oldEmailAddress, emailAddress);
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        String oldCustomerType = this.customerType;
        this.customerType = customerType;
        changeSupport.firePropertyChange("customerType", oldCustomerType, customerType);
    }

    @Override
    public int hashCode() {
        // A null code gives 0, otherwise String.hashCode of the code, which matches the code-based
        // equals.
        int hash = 0;
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // False when only one code is null or when the codes differ; two customers that both have
        // a null code compare equal.
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null for a Customer built with only a code.
        return customerName;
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    /**
     * There is no matching setter, so this list is only filled by JPA.
     */
    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
    }

    /**
     * The field is named returnList, but it maps Withdrawalreturn rows through their customerCode
     * field.
     */
    public List<Withdrawalreturn> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<Withdrawalreturn> returnList) {
        this.returnList = returnList;
    }

    
    @Override
    public Object getPrimarykey() {
        return customerCode;
    }

    @Override
    public String getSaveError() {
        // Performs no validation, so it reports no error even when the code or name is null.
        return msgNoError();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Registers on the local changeSupport, the same object every setter in this class fires
        // on.
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removes from the local changeSupport, the same object that addPropertyChangeListener
        // registers on.
        changeSupport.removePropertyChangeListener(listener);
    }
}
