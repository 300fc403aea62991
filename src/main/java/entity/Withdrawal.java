/*
 * A JPA entity for one line of a withdrawal that keeps its quantities, price markups and money
 * amounts consistent, and reports each change through the changeSupport it inherits. Setting the
 * released or returned quantity derives the received quantity as released minus returned. Setting
 * price, percentages or direct1 calls recomputeAmount, which rebuilds amount and then fires
 * totalAmount events on the parent Withdrawalsummary and on any Memo. Changing the Receiving or
 * Salesorder removes this line from the old parent's list and makes that parent recompute.
 * getSaveError adds the line to its Receiving's list and checks the available balance before the
 * entity is saved.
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

/**
 * Mapped to the withdrawal table; Withdrawal.findAll selects every row with no filter or ordering.
 */
@Entity
@Table(name = "withdrawal")
@NamedQueries({
		@NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w") })
public class Withdrawal extends BaseEntity implements Serializable,
		Comparable {
	private static final long serialVersionUID = 1L;
	// Generated by the database (IDENTITY), so it stays null until the row is inserted; hashCode,
	// equals and getPrimarykey all read it.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "WithdrawalID", nullable = false)
	private Long withdrawalID;
	@Column(name = "Seq")
	private Integer seq;
	// Released quantity drives both the derived receivedQuantity and getTempAmount.
	@Basic(optional = false)
	@Column(name = "ReleasedQuantity")
	private Double releasedQuantity;
	@Column(name = "ReservedQuantity")
	private Double reservedQuantity;
	// Kept equal to releasedQuantity minus returnQuantity by the setters, and used as the
	// multiplier in recomputeAmount's non-cash branch.
	@Column(name = "ReceivedQuantity", precision = 22)
	private Double receivedQuantity;
	@Column(name = "ReturnQuantity", precision = 22)
	private Double returnQuantity;
	@Column(name = "VariancePercent")
	private Float variancePercent;
	@Basic(optional = false)
	@Column(name = "Price")
	private Double price;
	@Basic(optional = false)
	@Column(name = "PaidAmount")
	private double paidAmount;
	// The five percentages are fractional markups applied one after another, so they compound:
	// price 100 with percentage1 0.1 becomes 110, and percentage2 0.05 then gives 115.5.
	@Basic(optional = false)
	@Column(name = "Percentage1")
	private float percentage1;
	@Basic(optional = false)
	@Column(name = "Percentage2")
	private float percentage2;
	@Basic(optional = false)
	@Column(name = "Percentage3")
	private float percentage3;
	@Basic(optional = false)
	@Column(name = "Percentage4")
	private float percentage4;
	@Basic(optional = false)
	@Column(name = "Percentage5")
	private float percentage5;
	// A flat per-unit amount added after all percentage markups.
	@Basic(optional = false)
	@Column(name = "Direct1")
	private double direct1;
	// Derived by recomputeAmount and stored through setAmount, which rounds it with round2.
	@Basic(optional = false)
	@Column(name = "Amount")
	private Double amount;
	@Basic(optional = false)
	@Column(name = "CreatedDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;
	@Column(name = "UpdatedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedDate;
	@Basic(optional = false)
	@Column(name = "CreatedID", nullable = false, length = 15)
	private String createdID;
	@Column(name = "UpdatedID", length = 15)
	private String updatedID;
	@Column(name = "Memo", length = 100)
	private String memo;
	@Column(name = "Tono", length = 45)
	private String tono;
	@Column(name = "Caliber", length = 45)
	private String caliber;
	// Required parent summary; toString and setReturnQuantity dereference it without a null check.
	@JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
	@ManyToOne(optional = false)
	private Withdrawalsummary withdrawalNo;
	@JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID")
	@ManyToOne(optional = false)
	private Receiving receivingID;
	@JoinColumn(name = "SalesOrderID", referencedColumnName = "SalesOrderID")
	@ManyToOne(optional = false)
	private Salesorder salesOrderID;
	@JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
	@ManyToOne
	private Item itemCode;
	@JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
	@ManyToOne
	private Memo memoNo;
	// Return details whose quantities recomputeReturnQuantity adds up into returnQuantity.
	@OneToMany(cascade = { CascadeType.MERGE, CascadeType.REFRESH }, mappedBy = "withdrawalID")
	private List<Withdrawalreturndetail> withdrawalreturndetailList;
	@JoinColumn(name = "SiteCodeDetail", referencedColumnName = "SiteCode")
	@ManyToOne
	private Site siteCodeDetail;
	@Column(name = "PurchasingQuantity")
	private Double purchasingQuantity;

	// Zero defaults let amount arithmetic work on a fresh line; releasedQuantity and
	// receivedQuantity still start null, so recomputeAmount sets amount to 0 until they are
	// filled.
	public Withdrawal() {
		super.create();
		returnQuantity = 0D;
		amount = 0D;
		paidAmount = 0D;
		price = 0D;
		purchasingQuantity = 0D;
	}

	// This constructor and the next one skip super.create() and the zero defaults, so
	// returnQuantity, amount and purchasingQuantity start null unless passed in.
	public Withdrawal(Long withdrawalID) {
		this.withdrawalID = withdrawalID;
	}

	public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price,
			Double amount) {
		this.withdrawalID = withdrawalID;
		this.releasedQuantity = releasedQuantity;
		this.price = price;
		this.amount = amount;
	}

	public Long getWithdrawalID() {
		return withdrawalID;
	}

	public void setWithdrawalID(Long withdrawalID) {
		Long oldWithdrawalID = this.withdrawalID;
		this.withdrawalID = withdrawalID;
		changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID,
				withdrawalID);
	}

	public Double getPurchasingQuantity() {
		return this.purchasingQuantity;
	}

	public void setPurchasingQuantity(Double purchasingQuantity) {
		Double oldPurchasingQuantity = this.purchasingQuantity;
		this.purchasingQuantity = purchasingQuantity;
		changeSupport.firePropertyChange("purchasingQuantity",
				oldPurchasingQuantity, purchasingQuantity);
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		Integer oldSeq = this.seq;
		this.seq = seq;
		changeSupport.firePropertyChange("seq", oldSeq, seq);
	}

	public Double getReleasedQuantity() {
		return releasedQuantity;
	}

	public void setReleasedQuantity(Double releasedQuantity) {
		Double oldReleasedQuantity = this.releasedQuantity;
		this.releasedQuantity = releasedQuantity;
		changeSupport.firePropertyChange("releasedQuantity",
				oldReleasedQuantity, releasedQuantity);

		// Example: released 10 and returned 2 gives received 8. The recomputeAmount call after
		// this block also covers the case where returnQuantity is null and received is not
		// derived.
		if (releasedQuantity != null && returnQuantity != null)
			setReceivedQuantity(releasedQuantity - returnQuantity);

		recomputeAmount();
	}

	public Double getReceivedQuantity() {
		return receivedQuantity;
	}

	public void setReceivedQuantity(Double receivedQuantity) {
		Double oldReceivedQuantity = this.receivedQuantity;
		this.receivedQuantity = receivedQuantity;
		changeSupport.firePropertyChange("receivedQuantity",
				oldReceivedQuantity, receivedQuantity);

		recomputeAmount();
	}

	public Double getReservedQuantity() {
		return reservedQuantity;
	}

	public void setReservedQuantity(Double reservedQuantity) {
		Double oldReservedQuantity = this.reservedQuantity;
		this.reservedQuantity = reservedQuantity;
		changeSupport.firePropertyChange("reservedQuantity",
				oldReservedQuantity, reservedQuantity);

		// The sales order totals depend on this line's reserved quantity, so it is asked to
		// recompute after each change.
		if (salesOrderID != null)
			salesOrderID.recomputeReceivedQuantity();
	}

	public Double getReturnQuantity() {
		return returnQuantity;
	}

	public void setReturnQuantity(Double returnQuantity) {
		Double oldReturnQuantity = this.returnQuantity;
		this.returnQuantity = returnQuantity;
		changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity,
				returnQuantity);

		// Both releasedQuantity and withdrawalNo must be non-null here, because they are unboxed
		// or dereferenced directly. After received and amount are rebuilt, the parent summary
		// recomputes its discount.
		setReceivedQuantity(releasedQuantity.doubleValue()
				- this.returnQuantity.doubleValue());
		withdrawalNo.recomputeDiscount();
	}

	public Float getVariancePercent() {
		return variancePercent;
	}

	public void setVariancePercent(Float variancePercent) {
		Float oldVariancePercent = this.variancePercent;
		this.variancePercent = variancePercent;
		changeSupport.firePropertyChange("variancePercent",
				oldVariancePercent, variancePercent);
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		// No price event is fired; recomputeAmount fires the amount and tempAmount events instead.
		this.price = price;
		recomputeAmount();
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(double paidAmount) {
		double oldPaidAmount = this.paidAmount;
		this.paidAmount = paidAmount;
		changeSupport.firePropertyChange("paidAmount", oldPaidAmount,
				paidAmount);
	}

	public Double getBalance() {
		// A CASH term with a non-MEMO item gives a negative balance from the returned quantity.
		// The product of (1 + p) factors equals the compounding in recomputeAmount. Example:
		// return 2, price 100, no percentages, direct1 5, paid 0 gives -(2 × 105) = -210.
		if (withdrawalNo != null && withdrawalNo.getTermCode() != null && itemCode != null)
			if (withdrawalNo.getTermCode().getTermCode().equals("CASH")
					&& (! itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")))
				return (returnQuantity
						* ((price * (1 + percentage1) * (1 + percentage2)
								* (1 + percentage3) * (1 + percentage4) * (1 + percentage5))
								+ direct1) * -1) - paidAmount;
		// For every other case the balance is amount less paidAmount; amount must not be null.
		return amount - paidAmount;
	}

	public double getDirect1() {
		return direct1;
	}

	public void setDirect1(double direct1) {
		this.direct1 = direct1;
		recomputeAmount();
	}

	public float getPercentage1() {
		return percentage1;
	}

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

	// Uses releasedQuantity rather than receivedQuantity, so returns are ignored. Example:
	// released 10, price 100, percentage1 0.1 gives 10 × 110 = 1100. Returns null when either
	// value is missing.
	public Double getTempAmount() {
		if (releasedQuantity != null && price != null) {
			double tempPrice = getPrice();
			tempPrice += tempPrice * getPercentage1();
			tempPrice += tempPrice * getPercentage2();
			tempPrice += tempPrice * getPercentage3();
			tempPrice += tempPrice * getPercentage4();
			tempPrice += tempPrice * getPercentage5();
			tempPrice += getDirect1();

			return (releasedQuantity * tempPrice);
		}

		return null;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		// Rounding happens before the old value is read, so listeners receive the rounded amount.
		amount = round2(amount);
		Double oldAmount = this.amount;
		this.amount = amount;
		changeSupport.firePropertyChange("amount", oldAmount, amount);
	}

	public Withdrawalsummary getWithdrawalNo() {
		return withdrawalNo;
	}

	public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
		Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
		this.withdrawalNo = withdrawalNo;
		changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo,
				withdrawalNo);
	}

	public Item getItemCode() {
		return itemCode;
	}

	public void setItemCode(Item itemCode) {
		// The old description is read before itemCode changes because getItemDesc depends on the
		// item, so listeners get a correct itemDesc before/after pair.
		String oldItemDesc = getItemDesc();
		Item oldItemCode = this.itemCode;
		this.itemCode = itemCode;
		changeSupport
				.firePropertyChange("itemCode", oldItemCode, itemCode);
		changeSupport.firePropertyChange("itemDesc", oldItemDesc,
				getItemDesc());
	}

	public String getTono() {
		return tono;
	}

	public void setTono(String tono) {
		String oldTono = this.tono;
		this.tono = tono;
		changeSupport.firePropertyChange("tono", oldTono, tono);
	}

	public String getCaliber() {
		return caliber;
	}

	public void setCaliber(String caliber) {
		String oldCaliber = this.caliber;
		this.caliber = caliber;
		changeSupport.firePropertyChange("caliber", oldCaliber, caliber);
	}

	public Site getSiteCodeDetail() {
		return siteCodeDetail;
	}

	public void setSiteCodeDetail(Site siteCodeDetail) {
		Site oldSiteCodeDetail = this.siteCodeDetail;
		this.siteCodeDetail = siteCodeDetail;
		changeSupport.firePropertyChange("siteCodeDetail", oldSiteCodeDetail,
				siteCodeDetail);
	}

	public String getItemDesc() {
		if (itemCode != null) {
			// Items in the MEMO group show the free-text memo in place of the catalogue
			// description.
			if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO"))
				return memo;

			return itemCode.getItemDesc();
		}

		return null;
	}

	public void setItemDesc(String memo) {
		// Only MEMO-group items accept a typed description; for any other item the value is
		// dropped.
		if (itemCode != null
				&& itemCode.getItemGroupCode().getItemGroupCode()
						.equals("MEMO"))
			setMemo(memo);
	}

	public Receiving getReceivingID() {
		return this.receivingID;
	}

	public void setReceivingID(Receiving receivingID) {
		Receiving oldReceivingID = this.receivingID;
		this.receivingID = receivingID;
		changeSupport.firePropertyChange("receivingID", oldReceivingID,
				receivingID);

		// Only the old receiving is updated here; the new one gets this line added to its list in
		// getSaveError.
		if (oldReceivingID != null) {
			oldReceivingID.getWithdrawalList().remove(this);
			oldReceivingID.recomputeIssuedQuantity();
		}
	}

	public Salesorder getSalesOrderID() {
		return salesOrderID;
	}

	public void setSalesOrderID(Salesorder salesOrderID) {
		Salesorder oldSalesOrderID = this.salesOrderID;
		this.salesOrderID = salesOrderID;
		changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID,
				salesOrderID);

		// As with receiving, only the old sales order list is changed here.
		if (oldSalesOrderID != null) {
			oldSalesOrderID.getWithdrawalList().remove(this);
			oldSalesOrderID.recomputeReceivedQuantity();
		}
	}

	public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
		return withdrawalreturndetailList;
	}

	public void setWithdrawalreturndetailList(
			List<Withdrawalreturndetail> withdrawalreturndetailList) {
		this.withdrawalreturndetailList = withdrawalreturndetailList;
	}

	// Hashes on the ID alone; lines that are equal share an ID, so this stays consistent with
	// equals.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Withdrawal))
			return false;

		Withdrawal other = (Withdrawal) object;
		if ((this.withdrawalID == null && other.withdrawalID != null)
				|| (this.withdrawalID != null && !this.withdrawalID
						.equals(other.withdrawalID)))
			return false;
		
		// Equality also requires the same item, so two unsaved lines with null IDs compare equal
		// when their items match.
		if ((this.itemCode == null && other.itemCode != null)
				|| (this.itemCode != null && !this.itemCode
						.equals(other.itemCode)))
			return false;

		return true;
	}

	@Override
	public String toString() {
		// Delegates to the parent summary, so withdrawalNo must be set.
		return withdrawalNo.toString();
	}

	public void recomputeAmount() {
		// Old parent totals are captured before setAmount changes this line's share of them.
		// oldOriginalAmount and oldTempAmount stay null, so those events fire even when the value
		// is unchanged.
		Double oldMemoAmount = null, oldTotalAmount = null, oldTempAmount = null, oldOriginalAmount = null;
		Double tempPrice = price;

		if (withdrawalNo != null)
			oldTotalAmount = withdrawalNo.getTotalAmount();

		if (memoNo != null)
			oldMemoAmount = memoNo.getTotalAmount();

		if (receivedQuantity != null && price != null) {

			// CASH terms with no memo base the amount on returns. Example: price 100, percentage1
			// 0.1, direct1 5 gives 115; with return 2 the amount is -230. This branch is still
			// reached only when receivedQuantity is non-null, and returnQuantity must be non-null
			// too.
			if (withdrawalNo != null && withdrawalNo.getTermCode() != null
					&& withdrawalNo.getTermCode().getTermCode().equals("CASH")
					&& memoNo == null) {
				tempPrice += (tempPrice * percentage1);
				tempPrice += (tempPrice * percentage2);
				tempPrice += (tempPrice * percentage3);
				tempPrice += (tempPrice * percentage4);
				tempPrice += (tempPrice * percentage5);
				tempPrice += direct1;

				setAmount(returnQuantity * tempPrice * -1);
			} else {
				tempPrice += (tempPrice * percentage1);
				tempPrice += (tempPrice * percentage2);
				tempPrice += (tempPrice * percentage3);
				tempPrice += (tempPrice * percentage4);
				tempPrice += (tempPrice * percentage5);
				tempPrice += direct1;

				// Otherwise the amount is received × marked-up price; received 8 at 115 gives 920.
				setAmount(receivedQuantity.doubleValue() * tempPrice);
			}
		} else
			setAmount(0D);

		// These events fire after setAmount, so listeners read the parent totals that already
		// include the new amount.
		if (withdrawalNo != null) {
			withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount,
					withdrawalNo.getTotalAmount());
			withdrawalNo.firePropertyChange("originalAmount",
					oldOriginalAmount, withdrawalNo.getOriginalAmount());
		}

		if (memoNo != null)
			memoNo.firePropertyChange("totalAmount", oldMemoAmount,
					memoNo.getTotalAmount());

		changeSupport.firePropertyChange("tempAmount", oldTempAmount,
				getTempAmount());
	}

	// Applies only percentage1 to percentage3 plus direct1; percentages 4 and 5 are left out.
	// Example: price 100 with percentage1 0.1 and direct1 5 gives 115. The price must be non-null,
	// since the compound assignment unboxes it.
	public double getBasePrice() {
		Double tempPrice = price;
		tempPrice += (tempPrice * percentage1);
		tempPrice += (tempPrice * percentage2);
		tempPrice += (tempPrice * percentage3);
		tempPrice += direct1;
		return tempPrice;
	}

	@Override
	public Object getPrimarykey() {
		return withdrawalID;
	}

	@Override
	public String getSaveError() {
		// This check has side effects: it adds the line to its receiving list if absent and
		// recomputes the issued quantity. It also runs before the item check, so an over-issue
		// message comes first.
		if (receivingID != null) {
			if (! receivingID.getWithdrawalList().contains(this))
				receivingID.getWithdrawalList().add(this);
			
			receivingID.recomputeIssuedQuantity();
			if (receivingID.getAvailable() < 0)
				return "Cannot deliver more than available balance.";			
		}

		if (itemCode == null)
			return msgValueRequired("Item");

		// An empty message from msgNoError means the line passes validation.
		return msgNoError();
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
	public Date getCreatedDate() {
		return createdDate;
	}

	@Override
	public void setCreatedDate(Date createdDate) {
		Date oldCreatedDate = this.createdDate;
		this.createdDate = createdDate;
		changeSupport.firePropertyChange("createdDate", oldCreatedDate,
				createdDate);
	}

	@Override
	public Date getUpdatedDate() {
		return updatedDate;
	}

	@Override
	public void setUpdatedDate(Date updatedDate) {
		Date oldUpdatedDate = this.updatedDate;
		this.updatedDate = updatedDate;
		changeSupport.firePropertyChange("updatedDate", oldUpdatedDate,
				updatedDate);
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		String oldMemo = this.memo;
		this.memo = memo;
		changeSupport.firePropertyChange("memo", oldMemo, memo);
	}

	public Memo getMemoNo() {
		return memoNo;
	}

	public void setMemoNo(Memo memoNo) {
		Memo oldMemoNo = this.memoNo;
		this.memoNo = memoNo;
		changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
	}
	
	public void recomputeReturnQuantity() {
		// withdrawalreturndetailList must be non-null. An empty list gives 0, and
		// setReturnQuantity then rebuilds received, amount and the parent's discount.
		Double total = 0.;

		// Sum the quantities of all return details
		for (int i = 0; i < withdrawalreturndetailList.size(); i++)
			total = total + withdrawalreturndetailList.get(i).getQuantity();

		setReturnQuantity(total);
	}

	// Linear search that returns the first detail whose return header equals the argument, or null
	// when none matches.
	public Withdrawalreturndetail getReturnDetail(Withdrawalreturn withdrawalreturn) {
		for (Withdrawalreturndetail detail : withdrawalreturndetailList)
			if (withdrawalreturn.equals(detail.getReturnNo())) {
				return detail;
			}

		return null;
	}

	@Override
	public int compareTo(Object w) {
		// A null seq on either side counts as equal, so lines without a sequence keep no defined
		// order. The argument is cast to Withdrawal, so any other type throws ClassCastException.
		if ((seq == null) || (((Withdrawal) w).getSeq() == null))
			return 0;

		return this.seq.compareTo(((Withdrawal) w).getSeq());
	}
}
