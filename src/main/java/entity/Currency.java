/*
 * Maps a row of the currency table, keyed by a currency code that the caller assigns, and holds
 * its description, exchange rate, status and audit fields. The setters fire property changes on
 * the inherited changeSupport, except the two date setters, which only store the value. The no-arg
 * constructor calls the inherited create() and marks the record 'A'. getSaveError checks the code,
 * the description and the rate in that order, and toString returns the description.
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
@Table(name = "currency")
public class Currency extends BaseEntity implements Serializable {

    /**
     * Not-null column with no default here, so it must be set before insert.
     */
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    /**
     * There is no generated value, so the code must be set by hand; getSaveError rejects null or
     * empty.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "CurrencyCode", nullable = false, length = 15)
    private String currencyCode;
    @Basic(optional = false)
    @Column(name = "CurrencyDesc", nullable = false, length = 45)
    private String currencyDesc;
    /**
     * A primitive double, so it starts at 0.0 and a new Currency fails getSaveError until a rate
     * is set.
     */
    @Basic(optional = false)
    @Column(name = "ExchangeRate", nullable = false)
    private double exchangeRate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;


    public Currency() {
        create();
        status = 'A';
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        String oldCurrencyCode = this.currencyCode;
        this.currencyCode = currencyCode;
        changeSupport.firePropertyChange("currencyCode", oldCurrencyCode, currencyCode);
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public void setCurrencyDesc(String currencyDesc) {
        String oldCurrencyDesc = this.currencyDesc;
        this.currencyDesc = currencyDesc;
        changeSupport.firePropertyChange("currencyDesc", oldCurrencyDesc, currencyDesc);
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        // The old value is boxed into a Double by firePropertyChange, so equal rates produce no
        // event.
        double oldExchangeRate = this.exchangeRate;
        this.exchangeRate = exchangeRate;
        changeSupport.firePropertyChange("exchangeRate", oldExchangeRate, exchangeRate);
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

    @Override
    public int hashCode() {
        // A null code gives 0, otherwise String.hashCode of the code, which matches the code-based
        // equals.
        int hash = 0;
        hash += (currencyCode != null ? currencyCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Currency)) {
            return false;
        }
        Currency other = (Currency) object;
        // False when only one code is null or when the codes differ by String.equals, which is
        // case-sensitive, so "usd" and "USD" are different currencies.
        if ((this.currencyCode == null && other.currencyCode != null) || (this.currencyCode != null && !this.currencyCode.equals(other.currencyCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null until a description is set.
        return currencyDesc;
    }

    @Override
    public Object getPrimarykey() {
        return currencyCode;
    }

    @Override
    public String getSaveError() {
        // The checks stop at the first failure; an empty code is treated the same as a missing
        // one.
        if (currencyCode == null || currencyCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (currencyDesc == null || currencyDesc.isEmpty()) {
            return msgValueRequired("Description");
        } else if (exchangeRate == 0) {
            return msgValueCannotBeZero("Exchange Rate");
        } else {
            return msgNoError();
        }
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Stores the value without firing a property change.
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
}
