/*
 * Builds and displays compiled JasperReports reports for the application's business documents and
 * summaries. Each public show method puts the parameters one report expects into a HashMap,
 * sometimes adding a logo image. It then hands off to a loadReport variant that loads
 * report/<name>.jasper from the class path, fills it and opens it in a JasperViewer window.
 * Database fills borrow the JDBC connection from the passed EntityManager, begin a transaction
 * only when none is active, and roll back only a transaction they began, so a caller's open
 * transaction is left alone. One path exports the filled report to a temporary text file and sends
 * it to the default printer instead of a viewer.
 */
package report;

import common.LoginInfo;
import common.Utility;

import entity.Site;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Every member is static and no field is declared, so calls share nothing except the EntityManager
 * each caller passes in.
 */
public class ReportLoader {

    /**
     * The report name string must match the .jasper file name on the class path exactly, character
     * for character.
     */
    public static void showSalesByGroupSummary(Date dateFrom, Date dateTo, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("dateFrom", dateFrom);
            hashMap.put("dateTo", dateTo);
            loadReport("SalesGroupSumary", hashMap, em);
        } catch (JRException ex) {
            // Only JRException is caught here, and the dialog shows just its message text.
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Passes a null parameter map to the (String, TableModel, HashMap) overload, the only
     * three-argument overload whose second parameter accepts a TableModel.
     */
    public static void loadReport(String reportName, TableModel selectedModel) throws JRException {
        loadReport(reportName, selectedModel, null);
    }

    /**
     * Uses 0 as the page argument of the private core overload.
     */
    public static void loadReport(String reportName, HashMap hshMap, EntityManager em) throws JRException {
        loadReport(reportName, hshMap, em, 0);
    }

    /**
     * Same work as the overload below with the last two arguments swapped; rows come from the
     * table model, not from a database query.
     */
    public static void loadReport(String reportName, HashMap hshMap, TableModel selectedModel) throws JRException {
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        // JRTableModelDataSource walks the rows of the given model as the report's records, so no
        // EntityManager or transaction is involved.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, new JRTableModelDataSource(selectedModel));
        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * Reached with a null map from the two-argument overload, so a report loaded this way gets no
     * caller-supplied parameters.
     */
    public static void loadReport(String reportName, TableModel selectedModel, HashMap hshMap) throws JRException {
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, new JRTableModelDataSource(selectedModel));
        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * Core database fill: loads the compiled report, fills it over the EntityManager's JDBC
     * connection and shows it.
     */
    private static void loadReport(String reportName, HashMap hshMap, EntityManager em, int pages) throws JRException {
        JasperReport jasperReport;
        JasperPrint jasperPrint;
        boolean isClose = false;
        // isClose records whether this method owns the transaction; when the caller already has
        // one active it is neither begun nor ended here.
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            isClose = true;
        }

        if (pages == 0) {
            pages++;
        }
        // The finally block ends an owned transaction even when loading or filling throws, and the
        // JRException still propagates to the caller.
        try {
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            // The report runs its own query on the unwrapped connection, using the map entries
            // whose keys match its declared parameter names, case-sensitively.
            jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, em.unwrap(Connection.class));
            // Passing false to viewReport means that closing the viewer window does not exit the
            // JVM.
            JasperViewer.viewReport(jasperPrint, false);
        } finally {
            // Only roll back a transaction that was started here
            if (isClose) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * A page limit of -1 fails the pages > 0 test, so the Full layout is never tried; a 7-page
     * fill is shown as is.
     */
    private static void loadReport2(String reportName, HashMap hshMap, EntityManager em) throws JRException {
        loadReport2(reportName, hshMap, em, -1);
    }

    private static void loadReport2(String reportName, HashMap hshMap, EntityManager em, int pages) throws JRException {
        // Writes into the caller's map, so the same map reused for later calls keeps this entry;
        // subreports use it to locate their compiled files under report/.
        hshMap.put("SUBREPORT_DIR", "report/");

        // Same ownership rule as the core overload: begin only when no transaction is active, and
        // roll back only what was begun here.
        boolean isClose = false;
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            isClose = true;
        }

        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, em.unwrap(Connection.class));

            // Switch to the "Full" layout when the output exceeds the page limit
            if (pages > 0) {
                // With pages 2, a 3-page result is replaced by a fresh fill of <name>Full.jasper
                // using the same map and connection; a 2-page result keeps the normal layout.
                if (jasperPrint.getPages().size() > pages) {
                    jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
                    jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, em.unwrap(Connection.class));
                }
            }

            JasperViewer.viewReport(jasperPrint, false);
        } finally {
            if (isClose) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Same as the page-limited loadReport2 but without adding SUBREPORT_DIR, and with a limit of 0
     * raised to 1.
     */
    private static void loadReport3(String reportName, HashMap hshMap, EntityManager em, int pages) throws JRException {
        boolean isClose = false;
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            isClose = true;
        }

        // A limit of 0 becomes 1, so a 2-page result switches to the Full layout; negative limits
        // stay negative and turn the check off.
        if (pages == 0) {
            pages++;
        }

        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, em.unwrap(Connection.class));

            if (pages > 0) {
                if (jasperPrint.getPages().size() > pages) {
                    jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
                    jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, em.unwrap(Connection.class));
                }
            }

            JasperViewer.viewReport(jasperPrint, false);
        } finally {
            if (isClose) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Fills the report, writes it as plain text to a temporary file and prints that file; every
     * error is shown in a dialog, not thrown.
     */
    private static void printReportLX300(String reportName, HashMap hshMap, EntityManager em) {
        boolean isClose = false;
        File report = null;
        try {
            // Beginning the transaction inside the try means a failure here still reaches the
            // finally cleanup.
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
                isClose = true;
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hshMap, em.unwrap(Connection.class));
            // The temporary file is created in the platform's default temp directory with a
            // generated name ending in .txt.
            report = File.createTempFile("temp", ".txt");
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, report);
            // The text exporter maps the page layout onto a character grid of 5 by 17 units per
            // character; for example a page 595 units wide gives 119 columns.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 17f);
            exporter.exportReport();
            // Printing goes through the default print service, and printFile deletes the file
            // itself once printing has completed.
            printFile(report);
        } catch (Exception ex) {
            // Any exception, including PrintException and IOException, ends here and is shown
            // using its toString text.
            JOptionPane.showMessageDialog(null, ex);
        } finally {
            if (isClose) {
                em.getTransaction().rollback();
            }
            // This delete covers failures that happen before printFile gets to delete the file,
            // such as a failed export or no default printer.
            if (report != null) {
                report.delete();
            }
        }
    }

    /**
     * Sends a file's bytes to the default print service and deletes the file afterwards.
     */
    private static void printFile(File report) throws PrintException, IOException {
        // AUTOSENSE leaves it to the print service to work out the document format from the stream
        // content.
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        // When no default printer is configured, this throws PrintException, which the caller
        // shows in a dialog.
        if (printService == null) {
            throw new PrintException("No default printer.");
        }
        DocPrintJob job = printService.createPrintJob();
        // try-with-resources closes the input stream once print returns, whether or not it threw.
        try (FileInputStream fis = new FileInputStream(report)) {
            Doc doc = new SimpleDoc(fis, flavor, null);
            job.print(doc, pras);
        }
        report.delete();
    }

    /**
     * Adds a logo picked from the company string, then shows the purchase order through the
     * database fill.
     */
    public static void showPurchaseOrder(String purchasingNo, EntityManager em, String company) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("purchasingNo", purchasingNo);

            // contains is a case-sensitive substring test; any other company string falls through
            // to the default logo.
            if (company.contains("Robins")) {
                hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/rhdlogo.jpg")));
            } else {
                hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.jpg")));
            }

            loadReport("PurchaseOrder", hmp, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    public static void showSalesInvoice(String withdrawalNo, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("withdrawalNo", withdrawalNo);
            // The key here is "Logo" with a capital L, unlike "logo" elsewhere; each key must
            // match the parameter name declared in its own report.
            hmp.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("SalesInvoice", hmp, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    public static void showDeliveryReceipt(String withdrawalNo, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("withdrawalNo", withdrawalNo);
            // Only JRException is caught; anything else thrown propagates to the caller.
            loadReport("DeliveryReceipt_noHeader", hmp, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showSalesOrder(String salesOrderNo, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("salesOrderNo", salesOrderNo);
            loadReport("SalesOrder", hmp, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showQuotationReport(String salesOrderNo, Site site, EntityManager em) {
        try {
            // Reads the main area code through a chain of getters; a null anywhere in that chain
            // throws NullPointerException, which the JRException catch does not handle.
            String mainareaCode = site.getAreaCode().getMainAreaCode().getMainAreaCode();
            HashMap hmp = new HashMap();
            hmp.put("salesOrderNo", salesOrderNo);
            try {
                // The area code sets a default logo, and the site code checks below may then
                // overwrite it; for example site "92" always gets its own logo, while a site code
                // not listed keeps the area default.
                if (mainareaCode.equals("LZ")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/lec.png")));
                } else {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/rdg2.png")));
                }
                if (site.getSiteCode().equals("92")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/LEC-MOA.png")));
                } else if (site.getSiteCode().equals("60")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/LEC-Ortigas.png")));
                } else if (site.getSiteCode().equals("88")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/LEC-RDC.png")));
                } else if (site.getSiteCode().equals("50")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/LEC-FORD.png")));
                } else if (site.getSiteCode().equals("06")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/RDG-BANILAD.png")));
                } else if (site.getSiteCode().equals("07")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/RDG-ILOILO.png")));
                } else if (site.getSiteCode().equals("03")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/RDG-MABOLO.png")));
                } else if (site.getSiteCode().equals("05")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/RDG-DAVAO.png")));
                } else if (site.getSiteCode().equals("08")) {
                    hmp.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/RDG-CAGAYAN.png")));
                }
            } catch (IOException ex) {
                // A failed image read is only logged, and the reports are still produced, possibly
                // with no "logo" entry in the map.
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Each call fills and opens its own viewer in turn, all from one shared map; a
            // JRException from any of them skips the ones after it.
            if (mainareaCode.equals("LZ")) {
                loadReport2("QuotationPrint", hmp, em);
                loadReport2("TermsAndConditions", hmp, em);
                loadReport2("TermsAndConditions1", hmp, em);
                loadReport2("TermsAndConditions2", hmp, em);
            } else {
                loadReport2("QuotationPrint_1", hmp, em);
                loadReport2("TermsAndConditionsRHD", hmp, em);
                loadReport2("TermsAndConditions1RHD", hmp, em);
            }
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showReturnForm(String returnNo, Site site, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("returnNo", returnNo);
            // A null return copy count passes 0, which loadReport3 raises to 1; with a count of 2,
            // a 3-page form is refilled from ReturnFormFull.
            loadReport3("ReturnForm", hmp, em, site.getReturnCopy() == null ? 0 : site.getReturnCopy().shortValue());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Declares its exceptions instead of catching them, so the caller must handle image read and
     * report failures.
     */
    public static void showOfficialReceipt(String receiptNo, EntityManager em) throws JRException, IOException {
        HashMap hmp = new HashMap();
        hmp.put("receiptNo", receiptNo);
        hmp.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
        loadReport("OfficialReceipt", hmp, em);
    }

    public static void showAcknowledgementReceipt(String receiptNo, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("receiptNo", receiptNo);
            hmp.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("AcknowledgementReceipt", hmp, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    public static void showDeliverySlip(List withdrawalNo, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            // The whole list is stored as a single parameter value, not one entry per withdrawal
            // number.
            hmp.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip", hmp, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    /**
     * Same parameters as showDeliverySlip, but the report goes to the printer as text instead of
     * to a viewer.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip", hmp, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    public static void showStatementOfAccount(String customerCode, Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("customerCode", customerCode);
            hmp.put("fromDate", fromDate);
            hmp.put("toDate", toDate);
            // The preparedBy text comes from LoginInfo's current user; a null user throws here,
            // which the Exception catch turns into a dialog.
            hmp.put("preparedBy", LoginInfo.getUser().toString());
            loadReport("StatementOfAccount", hmp, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    /**
     * Declares IOException as well as JRException, even though only the report load here can fail.
     */
    public static void showChecklist(String receivingNo, EntityManager em) throws IOException, JRException {
        HashMap hmp = new HashMap();
        hmp.put("receivingNo", receivingNo);
        loadReport("Checklist", hmp, em);
    }

    public static void showReceivingReport(String receivingNo, Boolean showCost, EntityManager em) {
        try {
            HashMap hmp = new HashMap();
            hmp.put("receivingNo", receivingNo);
            hmp.put("showCost", showCost);
            // The prefix test picks the layout; for example "RR0001" uses ReceivingReport, and any
            // number without that prefix uses Expense.
            if (receivingNo.startsWith("RR")) {
                loadReport("ReceivingReport", hmp, em);
            } else {
                loadReport("Expense", hmp, em);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    /**
     * These keys are lowercase and must match the lowercase parameter names declared in the
     * Expenses report.
     */
    public static void showExpenses(String areaCode, String siteCode, String itemCode, Date fromDate, Date toDate, EntityManager em) throws JRException {
        HashMap hmp = new HashMap();
        hmp.put("areacode", areaCode);
        hmp.put("sitecode", siteCode);
        hmp.put("itemcode", itemCode);
        hmp.put("fromdate", fromDate);
        hmp.put("todate", toDate);
        loadReport("Expenses", hmp, em);
    }

    public static void showExpenseSummary(Date retrievalDate, Date retrievalDateTo, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("retrievalDate", retrievalDate);
        hashMap.put("retrievalDateTo", retrievalDateTo);
        loadReport("ExpenseSummary", hashMap, em);
    }

    public static void showSalesPerCustomerType(Date fromDate, Date toDate, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("fromDate", fromDate);
        hashMap.put("toDate", toDate);
        loadReport("SalesPerCustomerType", hashMap, em);
    }

    /**
     * Fills the "TopCustomers" report; any row limit comes from that report's own query.
     */
    public static void showTop20Customers(Date fromDate, Date toDate, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("fromDate", fromDate);
        hashMap.put("toDate", toDate);
        loadReport("TopCustomers", hashMap, em);
    }

    public static void showIntransit(Date datefrom, Date dateto, String siteFrom, String siteTo, String siteFromName, String siteToName, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("siteFrom", siteFrom);
        hashMap.put("siteTo", siteTo);
        hashMap.put("siteFromName", siteFromName);
        hashMap.put("siteToName", siteToName);
        hashMap.put("datefrom", datefrom);
        hashMap.put("dateto", dateto);
        loadReport("Intransit", hashMap, em);
    }

    public static void showTransfers(String transferNo, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("transferNo", transferNo);
        loadReport("Transfer", hashMap, em);
    }

    /**
     * Overloads the date-range showStatementOfAccount and uses the same report name, but supplies
     * only statementNo and catches nothing.
     */
    public static void showStatementOfAccount(String statementNo, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("statementNo", statementNo);
        loadReport("StatementOfAccount", hashMap, em);
    }

    /**
     * The site code goes in under the key "Site", which is the parameter name the aging report
     * must declare.
     */
    public static void showAging(String siteCode, String areaCode, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("Site", siteCode);
        hashMap.put("areaCode", areaCode);
        loadReport("AgingWithDetails", hashMap, em);
    }

    public static void showLabel(List list, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        // The list of IDs goes in as a single value under "receivingID".
        hashMap.put("receivingID", list);
        loadReport("Label", hashMap, em);
    }

    public static void showRequest(String requestNo, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("requestNo", requestNo);
        loadReport("Request", hashMap, em);
    }

    public static void showMemo(String memoNo, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("memoNo", memoNo);
            loadReport("Memo", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showMemoReceiving(String memoNo, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("memoNo", memoNo);
            loadReport("MemoReceiving", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showCounter(String counterNo, Site site, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("counterNo", counterNo);
            // Utility.getValue's result is narrowed with shortValue before being passed as the
            // page argument.
            loadReport("Counter", hashMap, em, Utility.getValue(site.getCounterCopy()).shortValue());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showVoucher(String paymentNo, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("paymentNo", paymentNo);
            // Passes 2 as the page argument of the core database fill.
            loadReport("Voucher_noHeader", hashMap, em, 2);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    public static void showPaymentVoucher(String paymentNo, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("paymentNo", paymentNo);
            loadReport("PaymentVoucher", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showCustomerTransactions(String customer, Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("customer", customer);
            hashMap.put("FromDate", fromDate);
            hashMap.put("ToDate", toDate);
            loadReport("CustomerTransactions", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Copies the site's header fields into the parameter map, so the report prints them from these
     * values rather than from its own query.
     */
    public static void showStatement(Site site, String CustomerName, List withdrawalNoList, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("CompanyName", site.getCompanyName());
            hashMap.put("Address1", site.getAddress1());
            hashMap.put("Address2", site.getAddress2());
            hashMap.put("TelephoneNo", site.getTelephoneNo());
            hashMap.put("CustomerName", CustomerName);
            hashMap.put("withdrawalNoList", withdrawalNoList);
            hashMap.put("Prepared", LoginInfo.getUser().toString());

            loadReport("Statement", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Same parameters as showStatement; only the report name differs.
     */
    public static void showStatement2(Site site, String CustomerName, List withdrawalNoList, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("CompanyName", site.getCompanyName());
            hashMap.put("Address1", site.getAddress1());
            hashMap.put("Address2", site.getAddress2());
            hashMap.put("TelephoneNo", site.getTelephoneNo());
            hashMap.put("CustomerName", CustomerName);
            hashMap.put("withdrawalNoList", withdrawalNoList);
            hashMap.put("Prepared", LoginInfo.getUser().toString());

            loadReport("Statement2", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showSalesmanSales(String siteCode, Date fromDate, Date toDate, List salesmen, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("SiteCode", siteCode);
            hashMap.put("FromDate", fromDate);
            hashMap.put("ToDate", toDate);
            hashMap.put("Salesmen", salesmen);
            loadReport("SalesmanSalesR1", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showDailySalesBySite(Date fromDate, Date toDate, String siteCode, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("Site", siteCode);
            hashMap.put("FromDate", fromDate);
            hashMap.put("ToDate", toDate);
            // Unlike loadReport2, the core overload does not add SUBREPORT_DIR, so this report's
            // subreports depend on setting it here.
            hashMap.put("SUBREPORT_DIR", "report/");
            loadReport("DailySalesDetailBySite1", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showSalesByGroup(Date fromDate, Date toDate, Site site, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("FromDate", fromDate);
            hashMap.put("ToDate", toDate);
            // A null site selects the report without a site filter; otherwise the site code
            // filters the results.
            if (site != null) {
                hashMap.put("SiteCode", site.getSiteCode());
                loadReport("SalesByGroupBySite", hashMap, em);
            } else {
                loadReport("SalesByGroup", hashMap, em);
            }

        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showSalesmanPerformance(Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("FromDate", fromDate);
            hashMap.put("ToDate", toDate);
            hashMap.put("Prepared", LoginInfo.getUser().toString());
            loadReport("SalesmanPerformance", hashMap, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showAdjustment(String adjustmentNo, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("adjustmentNo", adjustmentNo);
        loadReport("Adjustment", hashMap, em);
    }

    public static void showStockCard(String itemCode, String itemDesc, String site, int year, EntityManager em) throws JRException {
        HashMap hashMap = new HashMap();
        hashMap.put("itemCode", itemCode);
        hashMap.put("itemDesc", itemDesc);
        hashMap.put("site", site);
        // The int year is autoboxed to Integer in the map, so the report's year parameter must
        // accept an Integer.
        hashMap.put("year", year);
        loadReport("StockCard", hashMap, em);
    }

    public static void showReturnToSupplier(String returnNo, EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("returnNo", returnNo);
            // Catches Exception, so any failure, not only a JRException, is shown in a dialog.
            loadReport("ReturnToSupplier", hashMap, em, 2);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex);
        }
    }
}
