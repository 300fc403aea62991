/*
 * Holds one receiving document as a JPA entity mapped to the receivingsummary table. It keeps
 * header fields, links to site, terms, supplier, shipper and users, and lists of Receiving details
 * and Payment records that point back to it by receivingNo. Most setters record the old value and
 * fire a change event through the inherited changeSupport, so listeners see each edit. Item count,
 * total, next line number and balance are worked out from the detail list on each call rather than
 * stored. getSaveError checks the header in a fixed order before the inherited check of the
 * details, and reassignPayments spreads the sum of all payments over the details in list order.
 */
package entity;

import common.LoginInfo;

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

/**
 * Identity is receivingNo alone: equals, hashCode, toString and getPrimarykey all use it.
 */
@Entity
@Table(name = "receivingsummary")
@NamedQueries({@NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable
{

    // The column forbids null, and getSaveError also rejects null and any time later than now.
    @Basic(optional=false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    // Set to now by the constructor; getSaveError requires it and rejects any time after now.
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    // The mapping allows null, but getSaveError requires it, and the constructor leaves it null,
    // so a new document cannot pass validation until it is set.
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    // May stay null; when set, getSaveError rejects a time later than now.
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "ContainerNo")
    private String containerNo;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    // Must be set before saving; getSaveError checks it first, so a missing site is reported ahead
    // of every other error.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Optional, but its getTypeCode value picks the validation rules: ADJ and BEGINNING skip the
    // supplier check, ADJ may have no details, and RRItem and RRPO need a category.
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    // Required by getSaveError unless the type is ADJ or BEGINNING; with no type set at all the
    // supplier is still required.
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "ReceivedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User receivedBy;
    // Filled by the constructor with LoginInfo.getUser(); the mapping forbids null.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "ShipperCode", referencedColumnName = "ShipperCode")
    @ManyToOne
    private Shipper shipperCode;
    // Owned by the receivingNo field of each Receiving, so a detail is stored as linked only if it
    // references this summary itself; adding it to this list is not enough. Removal is not
    // cascaded here, unlike paymentList.
    @OneToMany(cascade = {javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.REFRESH},
    mappedBy = "receivingNo")
    private List<Receiving> receivingList;
            
    @Column(name = "Remarks")
    private String remarks;
    
    // Every operation cascades, removal included, so removing the summary removes its payments.
    // reassignPayments reads this list for the total paid.
    @OneToMany(cascade = javax.persistence.CascadeType.ALL, mappedBy = "receivingNo")
    private List<Payment> paymentList;

    // Left at the char default '\0' by the constructor; getSaveError treats '\0' and a space as
    // unset.
    @Column(name="Category")
    private char category;
    
    // Prepares a new document: the inherited create() runs first, then the defaults below;
    // receivingNo stays null until setReceivingNo is called.
    public Receivingsummary(){
        create();
        
        status = 'N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        deliveryDate = new Date();
        // Lists start empty rather than null so nextSeq, getBalance and reassignPayments can
        // iterate them on a new document.
        receivingList = new java.util.ArrayList<Receiving>();
        paymentList = new java.util.ArrayList<Payment>();
    }

    public String getReceivingNo()
    {
        return receivingNo;
    }

    // Fires a change event with the old and new values; every setter here follows this pattern
    // except the two list setters and the created and updated date setters.
    public void setReceivingNo(String receivingNo)
    {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Site getSiteCode()
    {
        return siteCode;
    }

    public void setSiteCode(Site siteCode)
    {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Transactiontype getTypeCode()
    {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode)
    {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Terms getTermCode()
    {
        return termCode;
    }

    public void setTermCode(Terms termCode)
    {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public char getStatus()
    {
        return status;
    }

    public void setStatus(char status)
    {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID()
    {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID)
    {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID()
    {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID)
    {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }
    
    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Shipper getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(Shipper shipperCode) {
        Shipper oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public User getReceivedBy()
    {
        return receivedBy;
    }

    public void setReceivedBy(User receivedBy)
    {
        User oldReceivedBy = this.receivedBy;
        this.receivedBy = receivedBy;
        changeSupport.firePropertyChange("receivedBy", oldReceivedBy, receivedBy);
    }

    public User getPreparedBy()
    {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy)
    {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getReceiptNo()
    {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo)
    {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public User getApprovedBy()
    {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy)
    {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }
    // Replaces the list without a change event, so bound listeners are not told of the swap.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }
    
    /** The number of a new line: one past the highest on the report, so it repeats none after a line was deleted. */
    public int nextSeq() {
        // Seq values 1, 2 and 5 give 6; an empty list gives 1.
        return receivingList.stream().mapToInt(Receiving::getSeq).max().orElse(0) + 1;
    }

    // Counts every detail, including those with a null amount; a null list counts as 0.
    public int getNumberOfItems() {
        if (receivingList != null) 
            return receivingList.size();
        else
            return 0;
    }
    
    // Skips null amounts: details of 10.5, null and 4 give 14.5, and a null or empty list gives
    // 0.0, so the result is never null.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;
        
        if (receivingList != null) {
            for (int i=0; i< receivingList.size(); i++)
            {
                if (receivingList.get(i).getAmount() != null)
                    totalAmount = totalAmount + receivingList.get(i).getAmount();
            }
        }
        
        return totalAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    // Hash depends only on receivingNo, matching equals; a null key hashes to 0.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Receivingsummary))
        {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Returns the key, so a document with no receivingNo prints as null.
        return receivingNo;
    }

    @Override
    public Object getPrimarykey()
    {
        return receivingNo;
    }
    // Checks run in a fixed order and the first failure is returned as its message, so one call
    // reports one problem. Each date check compares with the current time at that moment.
    @Override
    public String getSaveError()
    {
        // A missing type becomes the empty string, so the equals checks below never meet null and
        // such a document follows the rules of an ordinary type.
        String type = typeCode == null ? "" : typeCode.getTypeCode();
        if (siteCode == null)
        {
            return msgValueRequired("Site");
        }
        else if (!type.equals("ADJ") && !type.equals("BEGINNING") && supplierCode == null)
        {
            return msgValueRequired("Supplier");
        }
        else if (documentDate == null)
        {
            return msgValueRequired("Document Date");
        }
        else if (documentDate.after(new Date()))
        {
            return msgValueCannotBeLater("Document Date", "Today");
        }
        else if (actualReceivedDate == null)
        {
            return msgValueRequired("Received Date");
        }
        else if (deliveryDate == null)
        {
            return msgValueRequired("Delivery Date");
        }
        else if (deliveryDate.after(new Date()))
        {
            return msgValueCannotBeLater("Delivery Date", "Today");
        }
        else if ((approvedDate != null) && (approvedDate.after(new Date())))
        {
            return msgValueCannotBeLater("Approved Date", "Today");
        }
        
        // The inherited check of the detail lines runs only once every header check has passed.
        String error = getSaveError(receivingList);
        
        // An ADJ document may be saved with no details: the exact message for an empty list is
        // matched and turned into no error, so the match depends on that wording staying the same.
        if (error.equals("Record must have at least one detail.") && type.equals("ADJ")) {
            return msgNoError();
        } else if ((type.equals("RRItem") || type.equals("RRPO")) && (category == '\0' || category == ' ')) {
            return msgValueRequired("Category");
        } else {
            return error;
        }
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

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        String oldContainerNo = this.containerNo;
        this.containerNo = containerNo;
        changeSupport.firePropertyChange("containerNo", oldContainerNo, containerNo);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // Stores the value without a change event, unlike the Salesman setter of the same name;
    // setUpdatedDate below does the same.
    @Override
    public void setCreatedDate(Date createdDate) {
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public char getCategory() {
        return category;
    }

    public void setCategory(char category) {
        char oldCaregory = this.category;
        this.category = category;
        changeSupport.firePropertyChange("category", oldCaregory, category);
    }
        
    // Registers the inherited listener on this summary, then on each detail present now; details
    // added later are not covered until this is called again.
    @Override
    public void addUpdateListener()
    {
        super.addUpdateListener();
        if (receivingList != null)
        {
            for (int i = 0; i < receivingList.size(); i++) {
                receivingList.get(i).addUpdateListener();
            }
        }
    }

    // Adds up each detail's own getBalance; the list must not be null, and an empty list gives 0.
    public double getBalance() {
        double amount = 0;

        for (int i=0; i < receivingList.size(); i++) {
            amount += receivingList.get(i).getBalance();
        }

        return amount;
    }

    // Clears each detail's paid amount, then pays details in list order from the total of all
    // payments, filling each before moving on. Payments totalling 150 over details of 100 and 80
    // pay 100 and 50; payments of 200 pay 100 and 80 and leave 20 for the overpayment step. One
    // balance event is fired at the end.
    public void reassignPayments() {
        // Read before any paid amount changes, so the event carries the balance from before the
        // reassignment.
        double oldBalance = getBalance();
        double balance = 0;
        double amount = 0;

        for (int i=0; i < paymentList.size(); i++) {
            amount +=  paymentList.get(i).getPaidAmount();
        }

        for (int i=0; i < receivingList.size(); i++) {
            receivingList.get(i).setPaidAmount(0.0);
            // A detail with no amount is treated as owing 0.
            double due = receivingList.get(i).getAmount() == null ? 0 : receivingList.get(i).getAmount();
            // When what remains cannot cover the detail, or is zero, the detail gets all that
            // remains and every later detail gets 0.
            if ((amount >= due) && (amount > 0)) {
                receivingList.get(i).setPaidAmount(due);
                amount -= due;
            } else {
                receivingList.get(i).setPaidAmount(amount);
                amount = 0;
            }

            // Added after the paid amount is set, so it reflects the new assignment.
            balance += receivingList.get(i).getBalance();
        }

        // any overpayment is put on the last detail
        if (amount > 0) {
           
            // Needs at least one detail here, since it takes the last element.
            Receiving receiving = receivingList.get(receivingList.size()-1);
            receiving.setPaidAmount(receiving.getPaidAmount() + amount);

            // The leftover is taken off the running balance directly instead of re-reading the
            // last detail.
            balance -= amount;
        }

        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }
}
