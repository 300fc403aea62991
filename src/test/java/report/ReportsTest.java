/*
 * Enters one linked set of sales, purchasing, return, payment and transfer records in a single
 * transaction, then fills each report through ReportLoader and compares one printed line of each
 * with a figure worked out from that data. Each check call runs a report call on the Swing event
 * thread, records any dialog it raises, reads the JasperPrint out of the new viewer window by
 * reflection and closes that window. Mismatches go into the shared static failures list instead of
 * stopping the test. The static filled set collects the name of each report a case names. At the
 * end, any .jrxml under src/main/resources/report that no case named is also a failure, so that
 * check is only meaningful after every check call has run.
 */
package report;

import static org.junit.Assert.assertTrue;

import common.Data;
import common.Db;

import entity.Area;
import entity.Counter;
import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Memo;
import entity.Payment;
import entity.Paymentsummary;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Receiving;
import entity.Receivingreturn;
import entity.Receivingreturndetail;
import entity.Receivingsummary;
import entity.Request;
import entity.Requestsummary;
import entity.Salesman;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Transfer;
import entity.Transfersummary;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;
import entity.Withdrawalsummary;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every report a job reaches, called through ReportLoader as its caller calls it (so with ReportLoader's own
 * parameters, loading path and viewer) against data entered here on a day of 1900-1949 no other test uses; the
 * JasperPrint is read back from the viewer window, which is then closed. Each case names the report it must show and a
 * figure of one of its lines (a total or the line of a document number).
 */
public class ReportsTest {

    /** A day between 1900 and 1949, another each second. */
    static final Date DAY = new Date((-25567 + System.currentTimeMillis() / 1000 % 18000) * 86400000L);
    /**
     * Writes go through em and are committed in enter; reports read through reportEm, a separate
     * login, so they see only committed rows.
     */
    static final EntityManager em = Db.login(), reportEm = Db.login();
    /**
     * Shared between enter and the test. The test takes document numbers such as getWithdrawalNo
     * from these objects, and enter fills those numbers through Db.code.
     */
    static Site site, receiver;
    static Item widget, bolt, fuel, stocked;
    static Customer customer;
    static Salesman salesman;
    static Supplier supplier;
    static Withdrawalsummary sale;
    static Memo memo, supplierMemo;
    static Counter counter;
    static Withdrawalreturn returned, bigReturn;
    static Paymentsummary receipt, payment;
    static Receivingsummary received, expense, adjustment;
    static Purchasingsummary order;
    static Receivingreturn supplierReturn;
    static Salesordersummary quotation;
    static Requestsummary request;
    static Transfersummary transfer;

    /**
     * Like Runnable, but may throw checked exceptions, so ReportLoader calls that declare them fit
     * in a lambda; check catches any Throwable from it and records it as a problem.
     */
    interface Call {
        void run() throws Exception;
    }

    @BeforeClass
    public static void enter() {
        // All inserts share one transaction and are committed together at the end; if any step
        // throws, the commit is never reached and the test does not run.
        em.getTransaction().begin();
        // Site 01 must already exist; several cases pass "01" and this site to ReportLoader.
        site = em.find(Site.class, "01");
        Itemgroup group = Data.group(em);
        widget = Data.item(em, group, "Widget", 4.0);
        bolt = Data.item(em, group, "Bolt", 6.0);
        stocked = Data.item(em, group, "Stocked", 1.0);
        fuel = Data.item(em, em.find(Itemgroup.class, "EXPENSES"), "Fuel", null);
        // receiver is the second site of the request and transfer, and the site bigReturn is
        // entered and printed for.
        receiver = Data.site(em);
        receiver.setCompanyName("Northwind Branch");
        receiver.setReturnCopy((short) 1);
        customer = Data.customer(em, null);
        // The type is derived from the customer code, so it is distinct per customer code; the
        // SalesPerCustomerType case finds its line by this text.
        customer.setCustomerType("Type " + customer.getCustomerCode());
        customer.setAreaCode(em.find(Area.class, "01"));
        customer.setType(' ');
        salesman = Data.salesman(em);
        supplier = Data.supplier(em);

        // a charge DR: 3 widgets at 10.00 and 2 bolts at 12.50 (55.00), 5.00 of it paid, less a memo of 5.00
        sale = new Withdrawalsummary();
        sale.setWithdrawalNo(Db.code("DR"));
        sale.setTypeCode(em.find(Transactiontype.class, "DR"));
        sale.setSiteCode(site);
        sale.setCustomerCode(customer);
        sale.setSalesManCode(salesman);
        sale.setTermCode(em.find(Terms.class, "CHARGE"));
        sale.setDocumentNo("INV-1");
        sale.setDeliveryDate(DAY);
        sale.setStatus('A');
        em.persist(sale);
        // widgets is seq 1 and totals 3 × 10.00 = 30.00; the bolts line is seq 2 at 2 × 12.50 =
        // 25.00, which gives the 55.00 that most sales cases expect.
        Withdrawal widgets = line(sale, widget, 3, 10.0);
        widgets.setPaidAmount(5.0);
        line(sale, bolt, 2, 12.5);
        memo = new Memo();
        memo.setMemoNo(Db.code("CM"));
        memo.setMemoDate(DAY);
        memo.setCustomerCode(customer);
        memo.setSiteCode(site);
        memo.setRemarks("Price adjustment");
        em.persist(memo);
        // The credit line is a third line of the sale (seq 3) and is also tied to the memo, so the
        // Memo report totals 1 × -5.00 = -5.00.
        Withdrawal credit = line(sale, em.find(Item.class, "M-0001"), 1, -5.0);
        credit.setMemoNo(memo);
        credit.setMemo("Discount");
        memo.getWithdrawalList().add(credit);

        // a return of one widget (10.00), and one of 20 lines that needs more than the half page of ReturnForm
        returned = customerReturn(site, widgets, 1);
        bigReturn = customerReturn(receiver, widgets, 20);
        counter = new Counter();
        counter.setCounterNo(Db.code("CR"));
        counter.setCounterDate(DAY);
        counter.setCustomerCode(customer);
        counter.setSiteCode(site);
        em.persist(counter);
        // The counter is joined to the sale and to one return only through this shared counter
        // number, which is what the Counter report is called with.
        sale.setCounterNo(counter.getCounterNo());
        returned.setCounterNo(counter.getCounterNo());

        // a receiving of 10 widgets at 8.00 and 4 bolts at 5.00 (100.00) less a supplier memo of 3.00, an expense of 7.50,
        // an adjustment of -2 widgets at 4.00 and a receiving today of 12 of another item
        received = receiving("RR", "RRItem", widget, 10, 8.0);
        receivingLine(received, bolt, 4, 5.0);
        expense = receiving("EX", "EXPENSES", fuel, 1, 7.5);
        // A negative quantity: -2 × 4.00 = -8.00, the Adjustment total. The ADJ type makes
        // receiving leave the supplier empty.
        adjustment = receiving("AJ", "ADJ", widget, -2, 4.0);
        supplierMemo = new Memo();
        supplierMemo.setMemoNo(Db.code("DM"));
        supplierMemo.setMemoDate(DAY);
        supplierMemo.setSupplierCode(supplier);
        supplierMemo.setSiteCode(site);
        em.persist(supplierMemo);
        // The supplier memo line is attached to received, so the MemoReceiving case keys its line
        // on received's number and expects -3.00.
        receivingLine(received, em.find(Item.class, "M-0001"), 1, -3.0).setMemoNo(supplierMemo);
        // receiving sets DAY, so this record alone is moved to the current date afterwards; the
        // InventoryAll case searches for this item code and expects its quantity of 12.
        Receivingsummary today = receiving("RR", "RRItem", stocked, 12, 1.0);
        today.setActualReceivedDate(new Date());

        // The receipt is an OR from the customer, paying 20.00 against the sale; payment is a PV
        // to the supplier, paying 100.00 against received.
        receipt = payment(customer, null);
        pay(receipt, sale, null, 20.0);
        payment = payment(null, supplier);
        pay(payment, null, received, 100.0);

        // a PO of 10 widgets at 8.00 with 4 received (48.00 pending), a return of 2 received widgets (16.00) to the supplier
        order = new Purchasingsummary();
        order.setPurchasingNo(Db.code("PO"));
        order.setSiteCode(site);
        order.setSupplierCode(supplier);
        order.setPurchasingDate(DAY);
        order.setStatus('A');
        Purchasing ordered = new Purchasing();
        ordered.setPurchasingNo(order);
        order.getPurchasingList().add(ordered);
        ordered.setItemCode(widget);
        ordered.setOrderQuantity(10.0);
        ordered.setReceivedQuantity(4.0);
        ordered.setPrice(8.0);
        em.persist(order);
        supplierReturn = new Receivingreturn();
        supplierReturn.setReturnNo(Db.code("RZ"));
        supplierReturn.setReturnDate(DAY);
        supplierReturn.setSupplierCode(supplier);
        supplierReturn.setSiteCode(site);
        supplierReturn.setTypeCode(em.find(Transactiontype.class, "RZ"));
        Receivingreturndetail back = new Receivingreturndetail();
        back.setReturnNo(supplierReturn);
        // get(0) is taken as the widgets line at 8.00, so returning 2 of it gives 2 × 8.00 =
        // 16.00, the ReturnToSupplier total.
        back.setReceivingID(received.getReceivingList().get(0));
        back.setQuantity(2.0);
        supplierReturn.getReceivingreturndetailList().add(back);
        em.persist(supplierReturn);

        // a quotation of 5 widgets at 10.00, a request of 7 widgets and a new transfer of 6 widgets at 4.00 to the branch
        quotation = new Salesordersummary();
        quotation.setSalesOrderNo(Db.code("SO"));
        quotation.setCustomerCode(customer);
        quotation.setSiteCode(site);
        quotation.setTermCode(em.find(Terms.class, "CHARGE"));
        quotation.setOrderDate(DAY);
        Salesorder quoted = new Salesorder();
        quoted.setSalesOrderNo(quotation);
        quotation.getSalesorderList().add(quoted);
        quoted.setItemCode(widget);
        quoted.setOrderQuantity(5.0);
        quoted.setPrice(10.0);
        em.persist(quotation);
        request = new Requestsummary();
        request.setRequestNo(Db.code("RF"));
        request.setSiteCode1(site);
        request.setSiteCode2(receiver);
        request.setRequestDate(DAY);
        Request asked = new Request();
        asked.setRequestNo(request);
        asked.setItemCode(widget);
        asked.setQuantity(7.0);
        request.getRequestList().add(asked);
        em.persist(request);
        transfer = new Transfersummary();
        transfer.setTransferNo(Db.code("ST"));
        transfer.setSiteCode1(site);
        transfer.setSiteCode2(receiver);
        transfer.setTransferDate(DAY);
        transfer.setStatus('N');
        Transfer sent = new Transfer();
        sent.setTransferNo(transfer);
        sent.setItemCode(widget);
        sent.setQuantity(6.0);
        sent.setPrice(4.0);
        transfer.getTransferList().add(sent);
        em.persist(transfer);
        // After this commit, every row is visible to reportEm.
        em.getTransaction().commit();
    }

    @Test
    public void everyReachableReportFillsWithTheFiguresOfItsData() throws Exception {
        // Passed to ReportLoader under the key Search for InventoryAll, limiting it to the stocked
        // item.
        String dr = sale.getWithdrawalNo(), sm = salesman.getSalesManCode();
        HashMap<String, Object> search = new HashMap<String, Object>();
        search.put("Search", stocked.getItemCode());
        // menu items of MainMDI
        check("AgingWithDetails", () -> ReportLoader.showAging("01", null, reportEm), dr, "45.00");
        check("AgingWithDetails", () -> ReportLoader.showAging("01", "01", reportEm), dr, "45.00");
        check("ExpenseSummary", () -> ReportLoader.showExpenseSummary(DAY, DAY, reportEm), "Total", "7.50");
        check("SalesPerCustomerType", () -> ReportLoader.showSalesPerCustomerType(DAY, DAY, reportEm), customer.getCustomerType(), "55.00");
        check("TopCustomers", () -> ReportLoader.showTop20Customers(DAY, DAY, reportEm), "Total", "55.00");
        check("InventoryAll", () -> ReportLoader.loadReport("InventoryAll", search, reportEm), stocked.getItemCode(), "12");
        check("PendingPOs", () -> ReportLoader.loadReport("PendingPOs", new HashMap(), reportEm), order.getPurchasingNo(), "48.00");
        // report screens
        check("DailySalesDetailBySite1", () -> ReportLoader.showDailySalesBySite(DAY, DAY, "01", reportEm), "Total", "55.00");
        // Intransit runs once with dates and site names and once with only the receiving site;
        // both must show the 24.00 transfer.
        check("Intransit", () -> ReportLoader.showIntransit(DAY, DAY, "01", receiver.getSiteCode(), "Head Office", receiver.getSiteName(), reportEm),
                "Total", "24.00");
        check("Intransit", () -> ReportLoader.showIntransit(null, null, null, receiver.getSiteCode(), null, null, reportEm), transfer.getTransferNo(), "24.00");
        check("CustomerTransactions", () -> ReportLoader.showCustomerTransactions(customer.getCustomerCode(), null, null, reportEm), "Total", "45.00");
        check("SalesmanSalesR1", () -> ReportLoader.showSalesmanSales("01", DAY, DAY, Arrays.asList(sm), reportEm), "Total", "55.00");
        check("SalesByGroup", () -> ReportLoader.showSalesByGroup(DAY, DAY, null, reportEm), "Total", "55.00");
        check("SalesByGroupBySite", () -> ReportLoader.showSalesByGroup(DAY, DAY, site, reportEm), "Total", "55.00");
        check("SalesGroupSumary", () -> ReportLoader.showSalesByGroupSummary(DAY, DAY, reportEm), "Total", "31.00");
        check("Expenses", () -> ReportLoader.showExpenses(null, "01", fuel.getItemCode(), DAY, DAY, reportEm), "Total", "7.50");
        // print buttons of the transaction forms
        check("DeliveryReceipt_noHeader", () -> ReportLoader.showDeliveryReceipt(dr, reportEm), "Total", "55.00");
        check("SalesOrder", () -> ReportLoader.showSalesOrder(quotation.getSalesOrderNo(), reportEm), "Total", "50.00");
        check("ReceivingReport", () -> ReportLoader.showReceivingReport(received.getReceivingNo(), true, reportEm), "Total", "100.00");
        // The same receiving printed with false must not show 100.00 on its Total line.
        check("ReceivingReport", () -> ReportLoader.showReceivingReport(received.getReceivingNo(), false, reportEm), "Total", "!100.00");
        check("Expense", () -> ReportLoader.showReceivingReport(expense.getReceivingNo(), true, reportEm), "Total", "7.50");
        check("Request", () -> ReportLoader.showRequest(request.getRequestNo(), reportEm), widget.getItemCode(), "7");
        check("Transfer", () -> ReportLoader.showTransfers(transfer.getTransferNo(), reportEm), "Total", "24.00");
        check("Memo", () -> ReportLoader.showMemo(memo.getMemoNo(), reportEm), "Total", "-5.00");
        check("MemoReceiving", () -> ReportLoader.showMemoReceiving(supplierMemo.getMemoNo(), reportEm), received.getReceivingNo(), "-3.00");
        check("Counter", () -> ReportLoader.showCounter(counter.getCounterNo(), site, reportEm), "Total", "40.00");
        check("PurchaseOrder", () -> ReportLoader.showPurchaseOrder(order.getPurchasingNo(), reportEm, site.getCompanyName()), "Total", "80.00");
        check("ReturnToSupplier", () -> ReportLoader.showReturnToSupplier(supplierReturn.getReturnNo(), reportEm), "Total", "16.00");
        check("Adjustment", () -> ReportLoader.showAdjustment(adjustment.getReceivingNo(), reportEm), "Total", "-8.00");
        check("OfficialReceipt", () -> ReportLoader.showOfficialReceipt(receipt.getPaymentNo(), reportEm), "Total", "20.00");
        check("AcknowledgementReceipt", () -> ReportLoader.showAcknowledgementReceipt(receipt.getPaymentNo(), reportEm), "Total", "20.00");
        check("Voucher_noHeader", () -> ReportLoader.showVoucher(payment.getPaymentNo(), reportEm), "Total", "100.00");
        // showVoucher also accepts a receiving number; here the expense must print its 7.50.
        check("Voucher_noHeader", () -> ReportLoader.showVoucher(expense.getReceivingNo(), reportEm), "Total", "7.50");
        check("PaymentVoucher", () -> ReportLoader.showPaymentVoucher(payment.getPaymentNo(), reportEm), "Total", "100.00");
        check("ReturnForm", () -> ReportLoader.showReturnForm(returned.getReturnNo(), site, reportEm), "Total", "10.00");
        // Printed for receiver rather than site, and with 20 lines, this return must come out as
        // ReturnFormFull, not ReturnForm.
        check("ReturnFormFull", () -> ReportLoader.showReturnForm(bigReturn.getReturnNo(), receiver, reportEm), "Total", "200.00");
        // lists printed from table models, with the column names of their screens
        HashMap<String, Object> address = new HashMap<String, Object>();
        address.put("Site", "Northwind Trading");
        address.put("Address1", "Street");
        address.put("Address2", "City");
        address.put("TelephoneNo", "555");
        // model checks that each column name appears in SalesEntry.java, so renaming a screen
        // column fails here. Its 8 values fill exactly one row of 8 columns.
        check("SalesList", () -> ReportLoader.loadReport("SalesList", model("form/transaction/SalesEntry.java",
                "Withdrawal No|Customer|Doc #|Date|Amount|Status|Terms|Salesman",
                dr, "Customer", "INV-1", DAY, 55.0, 'A', "CHARGE", "Salesman"), address), "Total", "55.00");
        // Cells here hold entity objects rather than strings; the line keyed by the order number
        // must show the customer's name.
        check("SalesList", () -> ReportLoader.loadReport("SalesList", model("form/transaction/SalesOrderEntry.java",
                "Order No|Customer|Order Date|Status|Terms",
                quotation.getSalesOrderNo(), customer, DAY, 'N', em.find(Terms.class, "CHARGE")), address),
                quotation.getSalesOrderNo(), customer.getCustomerName());
        check("MemoList", () -> ReportLoader.loadReport("MemoList", model("form/transaction/MemoEntry.java",
                "Memo #|Customer|Date|Amount", memo.getMemoNo(), "Customer", DAY, -5.0), new HashMap()), "Total", "-5.00");
        // This form of loadReport takes only the name and the model.
        check("Payable", () -> ReportLoader.loadReport("Payable", model("form/report/Payable.java",
                "Area|Site|Supplier|Balance|Uncleared", "01 - Head Office Area", "01 - Head Office", "Supplier", 120.5, 20.0)), "01 - Head Office Area", "120.50");
        // Quantity 3.0 at cost 2.5 gives 7.50, the expected total.
        check("InventoryWithCost_1", () -> ReportLoader.loadReport("InventoryWithCost_1", model("form/report/InventoryWithCost.java",
                "Group|siteName|Code|Description|Quantity|Unit|PO|Rcv|Dmgd|Del|Tran|SO|RV|Cost",
                "Group", "Head Office", "W1", "Widget", 3.0, "PC", 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.5)), "Total", "7.50");
        check("Checks", () -> ReportLoader.loadReport("Checks", model("form/report/Checks.java",
                "Payment #|Date|Name|Bank|Check #|Check Date|Amount|Status",
                "OR1", DAY, "Customer", "BPI", "CHK-0123456789", DAY, 250.0, "N")), "CHK-0123456789", "250.00");
        check("Deliveries", () -> ReportLoader.loadReport("Deliveries", model("form/report/Deliveries.java",
                "DR #|Invoice #|Date|Customer|Code|Description|Quantity|Price|Amount|Status",
                dr, "INV-1", DAY, "Customer", "W1", "Widget", 3.0, 10.0, 30.0, "A")), "Total", "30.00");
        // Two rows of three values, 55.0 and -7.5, so the total is 55.00 - 7.50 = 47.50.
        check("FinancialStatement2", () -> ReportLoader.loadReport("FinancialStatement2", model("form/report/FinancialStatement2.java",
                "Header|Description|Amount", "Sales", "Sales", 55.0, "Less: Expenses", "Fuel", -7.5), dates()), "Total", "47.50");
        check("Inventory", () -> ReportLoader.loadReport("Inventory", model("form/report/Inventory.java",
                "Site|Group|Code|Description|Unit|Quantity", "Head Office", "Group", "W1", "Widget", "PC", 12.0)), "W1", "12");
        check("Receivable", () -> ReportLoader.loadReport("Receivable", model("form/report/Receivable.java",
                "Code|Customer|Credit Limit|Balance|Available", "C1", "Customer", 100.0, 45.0, 55.0)), "Total", "45.00");
        check("Receiving", () -> ReportLoader.loadReport("Receiving", model("form/report/Receiving.java",
                "RR #|Date|Supplier|Invoice #|Code|Description|Quantity|Unit|Price|Amount|Status",
                "RR1", DAY, "Supplier", null, "W1", "Widget", 10.0, "PC", 8.0, 80.0, "A")), "Total", "80.00");
        check("Returns", () -> ReportLoader.loadReport("Returns", model("form/report/Returns.java",
                "Return #|Date|Customer|DR #|Code|Description|Quantity|Price|Amount|Status",
                "RT1", DAY, "Customer", dr, "W1", "Widget", 1.0, 10.0, 10.0, "N")), "Total", "10.00");
        // Starts from a new dates map and adds the Item parameter.
        HashMap<String, Object> item = dates();
        item.put("Item", "Widget");
        check("SalesItem", () -> ReportLoader.loadReport("SalesItem", model("form/report/SalesItem.java",
                "Date|Withdrawal No|Site|Customer|Quantity|Price|Amount",
                new java.sql.Date(DAY.getTime()), dr, "Head Office", "Customer", 3.0, 10.0, 30.0), item), "Total", "30.00");
        // The Total line must show 60.00, the row's Balance of 100.0 less 40.0 paid.
        check("SupplierTransaction", () -> ReportLoader.loadReport("SupplierTransaction", model("form/report/SupplierTransaction.java",
                "RR #|Type|Invoice #|Date|Site|Amount|Paid|Balance|Status",
                "RR1", "RRItem", "SI-1", DAY, "Head Office", 100.0, 40.0, 60.0, "A")), "Total", "60.00");

        // Report names are the .jrxml file names without the extension, read relative to the
        // working directory; after removeAll, only reports that no check named remain.
        Set<String> written = new TreeSet<String>();
        for (File file : new File("src/main/resources/report").listFiles())
            if (file.getName().endsWith(".jrxml"))
                written.add(file.getName().replace(".jrxml", ""));
        written.removeAll(filled);
        if (!written.isEmpty())
            failures.add("no case fills " + written);
        // One assertion reports every failure gathered above, one per line.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Both collections are static and filled across all check calls. filled gets a name even when
     * that case fails, so a failing case is reported once, not also as unfilled.
     */
    static final List<String> failures = new ArrayList<String>();
    static final Set<String> filled = new HashSet<String>();

    /**
     * Makes the call on the event thread as its button would, answers any message dialog it shows (a failure), takes
     * the report from the viewer window it opens and closes the window, then checks the report's name and that the
     * line with the key shows the figure (a figure starting with ! must not show), and that no text prints "null".
     */
    static void check(String name, Call call, String key, String figure) throws Exception {
        // The windows open before the call, so that only dialogs and viewers the call opens are
        // examined.
        Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        CountDownLatch done = new CountDownLatch(1);
        List<String> problems = new ArrayList<String>();
        // The call runs on the event thread as a button's action would, while this thread polls. A
        // modal dialog shown by the call blocks inside call.run until the loop below disposes it.
        SwingUtilities.invokeLater(() -> {
            try {
                call.run();
            } catch (Throwable ex) {
                problems.add(ex.toString());
            } finally {
                done.countDown();
            }
        });
        // The loop polls every 100 ms, for at most 60 s, until the call finishes. After a timeout
        // the check goes on with whatever windows exist.
        long end = System.currentTimeMillis() + 60000;
        while (!done.await(100, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end)
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing() && !before.contains(window)) {
                    JDialog dialog = (JDialog) window;
                    // A JOptionPane is taken as the first content component, so its message is
                    // recorded; any other dialog is recorded by its toString.
                    Object pane = dialog.getContentPane().getComponentCount() > 0 ? dialog.getContentPane().getComponent(0) : null;
                    problems.add("dialog: " + (pane instanceof JOptionPane ? ((JOptionPane) pane).getMessage() : window));
                    // Marking the dialog as seen stops it being reported again on the next poll
                    // while its dispose is still queued.
                    before.add(window);
                    SwingUtilities.invokeLater(window::dispose);
                }
        // A transaction left open on reportEm by a failed report call is rolled back so the next
        // case starts without it.
        if (reportEm.getTransaction().isActive())
            reportEm.getTransaction().rollback();
        List<JasperPrint> prints = new ArrayList<JasperPrint>();
        // Only viewers opened by this call and not yet disposed count. invokeAndWait ensures the
        // window is gone before the next case takes its snapshot.
        for (Window window : Window.getWindows())
            if (window instanceof JasperViewer && !before.contains(window) && window.isDisplayable()) {
                prints.add(print((JasperViewer) window));
                SwingUtilities.invokeAndWait(window::dispose);
            }
        filled.add(name);
        // Exactly one viewer and no problems are required before the report's contents are
        // checked.
        if (prints.size() != 1 || !problems.isEmpty()) {
            failures.add(name + ": " + prints.size() + " viewer(s) " + problems);
            return;
        }
        JasperPrint print = prints.get(0);
        // Any printed text containing null is a failure; Objects.toString maps a null full text to
        // "" so that it does not count.
        for (JRPrintPage page : print.getPages())
            for (JRPrintElement element : page.getElements())
                if (element instanceof JRPrintText && Objects.toString(((JRPrintText) element).getFullText(), "").contains("null"))
                    failures.add(name + " prints [" + ((JRPrintText) element).getFullText() + "]");
        // The printed name must match, which checks which template was chosen. A figure with !
        // fails when it is present: for "!100.00", absent is true, so a line containing 100.00
        // fails.
        String line = line(print, key);
        boolean absent = figure.startsWith("!");
        if (!print.getName().equals(name) || line == null || line.contains(figure.replace("!", "")) == absent)
            failures.add(name + " (" + print.getName() + "): line of " + key + " is [" + line + "], expected " + figure);
    }

    /** The report a JasperViewer shows (its viewer keeps it in its controller). */
    public static JasperPrint print(JasperViewer window) throws Exception {
        // Both field names are private to the JasperReports viewer classes; if either is missing,
        // getDeclaredField throws and check records the exception as a problem.
        Field viewer = JasperViewer.class.getDeclaredField("viewer");
        viewer.setAccessible(true);
        Field context = net.sf.jasperreports.swing.JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        return ((net.sf.jasperreports.swing.JRViewerController) context.get(viewer.get(window))).getJasperPrint();
    }

    /** The texts printed on the line (same page, same y) of the first text equal to the key, joined by " | " (as printed: a field drops the lines it has no room for). */
    public static String line(JasperPrint print, String key) {
        // The key must equal a text exactly, while the figure is matched by contains. Pages are
        // searched in order and the first match wins. Every text on the same page at the same y is
        // joined in element order, each followed by " | ". A key that is never printed gives null,
        // which check reports.
        for (JRPrintPage page : print.getPages())
            for (JRPrintElement element : page.getElements())
                if (element instanceof JRPrintText && key.equals(((JRPrintText) element).getFullText())) {
                    StringBuilder line = new StringBuilder();
                    for (JRPrintElement other : page.getElements())
                        if (other instanceof JRPrintText && other.getY() == element.getY())
                            line.append(((JRPrintText) other).getFullText()).append(" | ");
                    return line.toString();
                }
        return null;
    }

    /** A model of the columns ("|" between them, each of which the caller's source must name) and rows of these values. */
    static DefaultTableModel model(String source, String columns, Object... values) throws Exception {
        // The source path is relative to the working directory. Each name must have a non-word
        // character on both sides, as inside quotes, so "Amount" does not match within
        // "AmountDue".
        String text = new String(Files.readAllBytes(new File("src/main/java/" + source).toPath()));
        String[] names = columns.split("\\|");
        for (String name : names)
            assertTrue(source + " names no column " + name, Pattern.compile("\\W" + Pattern.quote(name) + "\\W").matcher(text).find());
        DefaultTableModel model = new DefaultTableModel(names, 0);
        // Values fill rows of names.length cells. If the count is not a multiple, copyOfRange pads
        // the last row with nulls.
        for (int row = 0; row < values.length; row += names.length)
            model.addRow(Arrays.copyOfRange(values, row, row + names.length));
        return model;
    }

    /**
     * A new map on each call, since callers such as the SalesItem case add their own keys to it.
     */
    static HashMap<String, Object> dates() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("FromDate", DAY);
        map.put("ToDate", DAY);
        return map;
    }

    /**
     * seq is 1-based, from the list size before the add. The line takes its header's site, and is
     * persisted on its own since the header is persisted first.
     */
    private static Withdrawal line(Withdrawalsummary header, Item item, double quantity, double price) {
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(header);
        line.setItemCode(item);
        line.setSiteCodeDetail(header.getSiteCode());
        line.setSeq(header.getWithdrawalList().size() + 1);
        line.setReleasedQuantity(quantity);
        line.setPrice(price);
        header.getWithdrawalList().add(line);
        em.persist(line);
        return line;
    }

    /**
     * Each detail returns quantity 1 of the same sale line, so the return's total grows with
     * lines.
     */
    private static Withdrawalreturn customerReturn(Site at, Withdrawal line, int lines) {
        Withdrawalreturn header = new Withdrawalreturn();
        header.setReturnNo(Db.code("RE"));
        header.setReturnDate(DAY);
        header.setCustomerCode(customer);
        header.setSiteCode(at);
        header.setStatus('N');
        for (int i = 0; i < lines; i++) {
            Withdrawalreturndetail detail = new Withdrawalreturndetail();
            detail.setReturnNo(header);
            detail.setWithdrawalID(line);
            detail.setQuantity(1.0);
            header.getWithdrawalreturndetailList().add(detail);
        }
        em.persist(header);
        return header;
    }

    /**
     * The line is added before the header is persisted. Only the ADJ type has no supplier, and
     * every receiving carries receipt number SI-1.
     */
    private static Receivingsummary receiving(String prefix, String type, Item item, double quantity, double price) {
        Receivingsummary header = new Receivingsummary();
        header.setReceivingNo(Db.code(prefix));
        header.setSiteCode(site);
        header.setTypeCode(em.find(Transactiontype.class, type));
        header.setSupplierCode(type.equals("ADJ") ? null : supplier);
        header.setReceiptNo("SI-1");
        header.setActualReceivedDate(DAY);
        header.setStatus('A');
        receivingLine(header, item, quantity, price);
        em.persist(header);
        return header;
    }

    private static Receiving receivingLine(Receivingsummary header, Item item, double quantity, double price) {
        Receiving line = Data.receivingLine(header, item, quantity, price);
        // seq is the list size read after Data.receivingLine returns.
        line.setSeq(header.getReceivingList().size());
        return line;
    }

    /**
     * A customer makes an OR and a null customer a PV. The caller passes either a customer or a
     * supplier, leaving the other null.
     */
    private static Paymentsummary payment(Customer from, Supplier to) {
        Paymentsummary header = new Paymentsummary();
        header.setPaymentNo(Db.code(from != null ? "OR" : "PV"));
        header.setPaymentDate(DAY);
        header.setCustomerCode(from);
        header.setSupplierCode(to);
        header.setSiteCode(site);
        em.persist(header);
        return header;
    }

    /**
     * Exactly one of sale and receiving is given by each caller; the other stays null on the line.
     */
    private static void pay(Paymentsummary header, Withdrawalsummary sale, Receivingsummary receiving, double amount) {
        Payment line = new Payment();
        line.setPaymentNo(header);
        line.setWithdrawalNo(sale);
        line.setReceivingNo(receiving);
        line.setPaidAmount(amount);
        header.getPaymentList().add(line);
        em.persist(line);
    }
}
