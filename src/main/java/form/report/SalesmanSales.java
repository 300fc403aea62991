/*
 * Lists approved deliveries per salesman of one site between two dates, one row per delivery, with
 * a total amount. load requires the site, drops deliveries without a salesman and can narrow to
 * one salesman. print collects the distinct salesman codes of the rows shown and passes them with
 * the site and dates to the printed report, so the printout covers the same salesmen as the table.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import report.ReportLoader;

/** Reports > Sales Reports > Salesman Sales: each salesman's approved sales of a site in a period. */
public class SalesmanSales extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final BaseLookup salesmanField = lookup(LookupType.Salesman, "salesmanField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField totalField;

    public SalesmanSales() {
        initReport(this::load, this::print, "Site:", siteField, "Salesman:", salesmanField, "From:", fromField, "To:", toField);
        totalField = addTotal("Total Amount:");
        setDefaultRenderers();
        // Presets the site lookup to the logged-in user's site.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
    }

    private void load() {
        if (!check(fromField, toField, "Site", siteField))
            return;
        // Grouping by delivery number sums each delivery's lines into one row; IS NOT NULL drops
        // deliveries with no salesman.
        loadTable("SELECT salesman.SalesManCode 'Code', SalesManName 'Salesman', withdrawalsummary.WithdrawalNo 'Withdrawal No'"
                + ", DATE(DeliveryDate) 'Date', CustomerName 'Customer', ROUND(SUM(" + AMOUNT + "), 2) 'Amount'"
                + sales(fromField, toField) + " AND salesman.SalesManCode IS NOT NULL"
                + and("withdrawalsummary.SiteCode", siteField)
                + and("withdrawalsummary.SalesManCode", salesmanField)
                + " GROUP BY withdrawalsummary.WithdrawalNo ORDER BY SalesManName, DeliveryDate, withdrawalsummary.WithdrawalNo");
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Column 5 is Amount.
        totalField.setValue(sum(5));
    }

    /** Prints the salesmen of the rows shown. */
    private void print() {
        if (!check(fromField, toField, "Site", siteField))
            return;
        // Column 0 holds the salesman code; contains uses equals, so rows S1, S1, S2 give [S1,
        // S2]. Rows are read through the table view, so only rows shown count.
        List<Object> salesmen = new ArrayList<Object>();
        for (int row = 0; row < resultTable.getRowCount(); row++)
            if (!salesmen.contains(resultTable.getValueAt(row, 0)))
                salesmen.add(resultTable.getValueAt(row, 0));
        ReportLoader.showSalesmanSales(key(siteField), fromField.getDate(), toField.getDate(), salesmen, entityManager);
    }
}
