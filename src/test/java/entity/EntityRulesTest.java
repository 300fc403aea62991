/*
 * Checks entity rules on objects that are built in memory and never saved. The tests cover the
 * messages getSaveError returns for broken rules, and derived values read from lines whose header,
 * group, item or term is not set yet. They also cover id-only equality, and how returned quantity
 * moves with a return detail. The last two tests trace percentage amounts and the way payments are
 * spread over lines in list order.
 */
package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class EntityRulesTest {

    @Test
    public void saveErrorsNameTheBrokenRule() {
        Area area = new Area();
        area.setAreaCode("ABC");
        area.setAreaName("North");
        // A three-character code breaks the two-character rule; an empty string from getSaveError
        // means no rule is broken.
        assertEquals("Code must be exactly two characters.", area.getSaveError());
        area.setAreaCode("NO");
        assertEquals("", area.getSaveError());

        Purchasingsummary order = new Purchasingsummary();
        Purchasing line = new Purchasing();
        line.setPurchasingNo(order);
        // The negative-quantity check is met first; with 2 ordered and 3 received, the
        // order-below-received rule reports instead.
        line.setOrderQuantity(-1.0);
        assertEquals("Order Quantity cannot be negative.", line.getSaveError());
        line.setOrderQuantity(2.0);
        line.setReceivedQuantity(3.0);
        assertEquals("Order quantity cannot be less than Received Quantity.", line.getSaveError());

        Receivingsummary receiving = new Receivingsummary();
        receiving.setSiteCode(new Site("01"));
        receiving.setActualReceivedDate(new java.util.Date());
        Transactiontype type = new Transactiontype();
        type.setTypeCode("BEGINNING");
        receiving.setTypeCode(type);
        // A BEGINNING receiving with no lines needs a detail; an ADJ type with no lines and no
        // supplier passes; with no type at all, a supplier is required.
        assertEquals("Record must have at least one detail.", receiving.getSaveError());
        type.setTypeCode("ADJ");
        assertEquals("", receiving.getSaveError());
        receiving.setTypeCode(null);
        assertEquals("Supplier is required.", receiving.getSaveError());
    }

    /** Values entered before the line's other fields: no header, no item group, no item or term yet. */
    @Test
    public void linesTakeValuesBeforeTheirOtherFields() {
        Purchasing order = new Purchasing();
        order.setOrderQuantity(2.0);
        order.setPrice(3.0);
        // The amount is quantity times price even with no header attached: 2 × 3 = 6.
        assertEquals(6.0, order.getAmount(), 0.001);

        Item item = new Item();
        item.setItemGroupCode(new Itemgroup());
        // Clearing the group must leave the category null rather than fail.
        item.setItemGroupCode(null);
        assertNull(item.getItemCategory());

        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(new Withdrawalsummary());
        // With no term, and again with term CASH, the line's balance reads 0.
        assertEquals(0.0, line.getBalance(), 0.001);
        Terms cash = new Terms();
        cash.setTermCode("CASH");
        line.getWithdrawalNo().setTermCode(cash);
        assertEquals(0.0, line.getBalance(), 0.001);
    }

    @Test
    public void sameIdIsEqualBothWays() {
        Salesordersummaryproject byId = new Salesordersummaryproject(1), created = new Salesordersummaryproject(1);
        created.setCreatedDate(new Date());
        // Equality is checked in both directions because only one of the two objects has a created
        // date; both sides share id 1.
        assertTrue(byId.equals(created));
        assertTrue(created.equals(byId));
    }

    /** A return detail moved to another received line takes its returned quantity along. */
    @Test
    public void returnedQuantityFollowsTheReceivedLine() {
        Receiving first = new Receiving(), second = new Receiving();
        Receivingreturndetail detail = new Receivingreturndetail();
        detail.setReceivingID(first);
        detail.setQuantity(2.0);
        // Reassigning the detail from first to second must move its 2.0 returned off the first
        // line and onto the second.
        detail.setReceivingID(second);
        assertEquals(0.0, first.getReturnQuantity(), 0.001);
        assertEquals(2.0, second.getReturnQuantity(), 0.001);
    }

    @Test
    public void amountsApplyPercentagesAndRoundToCents() {
        Receivingsummary header = new Receivingsummary();
        Receiving line = new Receiving();
        line.setReceivingNo(header);
        header.getReceivingList().add(line);
        line.setReceivedQuantity(3.0);
        line.setPrice(10.0);
        line.setPercentage1(0.1f);
        // 3 × 10 = 30, raised by percentage 0.1 to 33; the header total sums its single line to
        // the same 33.
        assertEquals(33.0, line.getAmount(), 0.001);
        assertEquals(33.0, header.getTotalAmount(), 0.001);
    }

    @Test
    public void paymentsSpreadOverTheLinesInOrder() {
        Withdrawalsummary sale = new Withdrawalsummary();
        Terms charge = new Terms();
        charge.setTermCode("CHARGE");
        sale.setTermCode(charge);
        // Two lines at price 50 come to 100 and 50, so the total is 150; a 120 payment fills the
        // first line to 100 and leaves 20 for the second.
        for (double quantity : new double[] {2, 1}) {
            Withdrawal line = new Withdrawal();
            line.setWithdrawalNo(sale);
            sale.getWithdrawalList().add(line);
            line.setReleasedQuantity(quantity);
            line.setReceivedQuantity(quantity);
            line.setPrice(50.0);
        }
        assertEquals(150.0, sale.getTotalAmount(), 0.001);
        Payment payment = new Payment();
        payment.setWithdrawalNo(sale);
        payment.setPaidAmount(120.0);
        sale.getPaymentList().add(payment);
        sale.reassignPayments();
        assertEquals(100.0, sale.getWithdrawalList().get(0).getPaidAmount(), 0.001);
        assertEquals(20.0, sale.getWithdrawalList().get(1).getPaidAmount(), 0.001);

        Receivingsummary receiving = new Receivingsummary();
        // The first line's amount is null; the whole 30 payment must land on the second line,
        // whose amount is 50.
        for (Double amount : new Double[] {null, 50.0}) {
            Receiving line = new Receiving();
            line.setAmount(amount);
            receiving.getReceivingList().add(line);
        }
        Payment paid = new Payment();
        paid.setPaidAmount(30.0);
        receiving.getPaymentList().add(paid);
        receiving.reassignPayments();
        assertEquals(30.0, receiving.getReceivingList().get(1).getPaidAmount(), 0.001);
    }
}
