/*
 * Maps a delivery header (the withdrawalsummary table) as a JPA entity keyed by a withdrawal
 * number, carrying customer, site, type, salesman, terms, shipping and deposit details, and owning
 * two cascading lists: the Withdrawal lines and the Payment rows. Most setters only fire a change
 * event, but setTermCode makes every line recompute its amount and announces the new total.
 * getTotalAmount and getOriginalAmount sum over the lines, reassignPayments spreads the paid sum
 * across them, and recomputeDiscount prices discount lines from the other lines' received value.
 * getSaveError checks the header and then the lines.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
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

@Entity
@Table(name = "withdrawalsummary")
@NamedQueries({
    // findAll returns every summary with no filter or ordering.
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The withdrawal number is the caller-assigned key, and each Withdrawal and Payment refers
    // back to this summary through its own withdrawalNo field.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 45)
    private String withdrawalNo;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    // preparedBy and approvedBy both point at User rows by UserCode; only preparedBy gets a
    // default, from the constructor.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    // a plain code: CounterEntry sets it from Counter.getCounterNo()
    @Column(name = "CounterNo", length = 45)
    private String counterNo;
    @Column(name = "ShippingDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date shippingDate;
    @Column(name = "Vessel", length = 45)
    private String vessel;
    @Column(name = "BillOfLading", length = 45)
    private String billOfLading;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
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
    // Lines and payments are the inverse side: each Withdrawal or Payment must point its
    // withdrawalNo at this summary for the link to be stored, and cascade ALL carries persist,
    // merge and remove down to both lists.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Payment> paymentList;

    // A new summary starts with status 'N', the current time as document and delivery dates, the
    // logged-in user as preparer and two empty lists. setTermCode and reassignPayments iterate
    // those lists without null checks, so they rely on these empty lists.
    public Withdrawalsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        deliveryDate = new Date();
        withdrawalList = new ArrayList<>();
        paymentList = new ArrayList<>();
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        // Captured before the term changes, so the totalAmount event carries the total under the
        // old term.
        Double oldTotalAmount = getTotalAmount();
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);

        // CASH and CHARGE lines compute their amounts differently
        for (Withdrawal withdrawal : withdrawalList)
            withdrawal.recomputeAmount();
        // The new total is read only after every line has recomputed, so listeners see the amount
        // under the new term; with no lines both values are 0.0.
        changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public Date getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(Date shippingDate) {
        Date oldShippingDate = this.shippingDate;
        this.shippingDate = shippingDate;
        changeSupport.firePropertyChange("shippingDate", oldShippingDate, shippingDate);
    }

    public String getVessel() {
        return vessel;
    }

    public void setVessel(String vessel) {
        String oldVessel = this.vessel;
        this.vessel = vessel;
        changeSupport.firePropertyChange("vessel", oldVessel, vessel);
    }

    public String getBillOfLading() {
        return billOfLading;
    }

    public void setBillOfLading(String billOfLading) {
        String oldBillOfLading = this.billOfLading;
        this.billOfLading = billOfLading;
        changeSupport.firePropertyChange("billOfLading", oldBillOfLading, billOfLading);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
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
        // Replacing either list fires no change event, unlike the scalar setters.
        this.withdrawalList = withdrawalList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public int getNumberOfItems() {
        // Counts every line, discount and memo lines included; a null list counts as 0.
        return withdrawalList == null ? 0 : withdrawalList.size();
    }

    /** The receivable: the sum of the lines' amounts (returns and memo lines included). */
    public Double getTotalAmount() {
        // Lines with a null amount are skipped, and negative amounts lower the total. The sum is
        // returned without round2, unlike getOriginalAmount: lines of 100.0 and -20.0 give 80.0.
        double totalAmount = 0;

        if (withdrawalList != null)
            for (Withdrawal withdrawal : withdrawalList)
                if (withdrawal.getAmount() != null)
                    totalAmount += withdrawal.getAmount();

        return totalAmount;
    }

    /** The amount as delivered: released quantities at their net prices, memo lines left out. */
    public Double getOriginalAmount() {
        // Uses each line's tempAmount rather than its amount, drops lines that carry a memo
        // number, then passes the sum through round2.
        double originalAmount = 0;

        if (withdrawalList != null)
            for (Withdrawal withdrawal : withdrawalList)
                if (withdrawal.getMemoNo() == null && withdrawal.getTempAmount() != null)
                    originalAmount += withdrawal.getTempAmount();

        return round2(originalAmount);
    }

    /** Spreads the payments over the lines' paid amounts, in line order. */
    public void reassignPayments() {
        // Totals the payments first, skipping any with no paid amount.
        double amount = 0;

        for (Payment payment : paymentList)
            if (payment.getPaidAmount() != null)
                amount += payment.getPaidAmount();

        for (Withdrawal withdrawal : withdrawalList) {
            // A negative or null line amount counts as nothing due, so no payment lands on it.
            // Payments of 100 and 50 over lines of 80, -10 and 40 give paid amounts of 80, 0 and
            // 40, leaving 30.
            double due = withdrawal.getAmount() == null ? 0 : Math.max(withdrawal.getAmount(), 0);
            double paid = Math.min(amount, due);
            // Every line's paid amount is overwritten, so a rerun replaces earlier assignments;
            // once the payments run out, each remaining line gets 0.
            withdrawal.setPaidAmount(paid);
            amount -= paid;
        }

        // any overpayment is put on the last line
        if (amount > 0 && !withdrawalList.isEmpty()) {
            // In the example, the 30 left over joins the last line's 40 to make 70, even though
            // that line's amount is 40; with no lines the remainder is dropped.
            Withdrawal withdrawal = withdrawalList.get(withdrawalList.size() - 1);
            withdrawal.setPaidAmount(withdrawal.getPaidAmount() + amount);
        }
    }

    /**
     * Prices each discount line (item group DISCOUNT, quantity 1) at minus its rate times the net value of
     * the goods actually received on the other lines; the rate is the discount item's selling price as a
     * fraction (0.05 = 5%), in the sense of the lines' percentages.
     */
    public void recomputeDiscount() {
        // A summary with no line list is left unchanged.
        if (withdrawalList == null)
            return;

        // Two passes: the first builds the base from the other lines and the second prices the
        // discount lines, so a discount line's position in the list does not change its price.
        double base = 0;
        // The base leaves out discount lines, so one discount never feeds another, and it leaves
        // out memo lines.
        for (Withdrawal withdrawal : withdrawalList)
            if (!isDiscount(withdrawal) && withdrawal.getMemoNo() == null)
                base += receivedValue(withdrawal);

        for (Withdrawal withdrawal : withdrawalList) {
            if (isDiscount(withdrawal)) {
                // The rate is read from the item's selling price on every run, so a changed
                // selling price shows up at the next recompute.
                Double rate = withdrawal.getItemCode().getSellingPrice();

                // A discount line with no released quantity is given 1; a quantity already set is
                // kept.
                if (withdrawal.getReleasedQuantity() == null)
                    withdrawal.setReleasedQuantity(1d);
                // The price is base times rate, passed through round2 and negated: a base of 161
                // at rate 0.05 gives a product of 8.05, so the line is priced at minus that. A
                // discount item with no selling price is priced at zero.
                withdrawal.setPrice(-round2(base * (rate == null ? 0 : rate)));
            }
        }
    }

    private static boolean isDiscount(Withdrawal withdrawal) {
        // A line counts as a discount only when its item has an item group whose code is exactly
        // "DISCOUNT"; a missing item or group makes it an ordinary line.
        return withdrawal.getItemCode() != null && withdrawal.getItemCode().getItemGroupCode() != null
                && "DISCOUNT".equals(withdrawal.getItemCode().getItemGroupCode().getItemGroupCode());
    }

    private static double receivedValue(Withdrawal withdrawal) {
        // Lines without a received quantity or a price contribute 0 to the base.
        if (withdrawal.getReceivedQuantity() == null || withdrawal.getPrice() == null)
            return 0;

        double price = withdrawal.getPrice();
        // The five percentages compound, each applied to the price as already adjusted, before
        // direct1 is added once: 100 with -0.10 and -0.05 becomes 90 and then 85.5, and a direct1
        // of -5 makes 80.5.
        price += price * withdrawal.getPercentage1();
        price += price * withdrawal.getPercentage2();
        price += price * withdrawal.getPercentage3();
        price += price * withdrawal.getPercentage4();
        price += price * withdrawal.getPercentage5();
        price += withdrawal.getDirect1();

        // Values the received quantity, not the released one: 2 received at 80.5 give 161, the
        // base in recomputeDiscount's example.
        return withdrawal.getReceivedQuantity() * price;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the withdrawal number feeds the hash, matching equals; a summary with no number
        // hashes to 0.
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        // Two summaries that both lack a number are equal.
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints as its number, which is null before one is assigned.
        return withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure, in the order site, customer, type, document date;
        // terms, salesman and delivery date are not checked here.
        if (siteCode == null)
            return msgValueRequired("Site");
        else if (customerCode == null)
            return msgValueRequired("Customer");
        else if (typeCode == null)
            return msgValueRequired("Type");
        else if (documentDate == null)
            return msgValueRequired("Document Date");

        // With the header valid, the result is whatever the inherited getSaveError reports for the
        // line list.
        return getSaveError(withdrawalList);
    }
}
