/*
 * Shows one row per approved sale at a site, with each withdrawal's amount summed, plus a grand
 * total. The site filter defaults to the logged-in user's site and is required both to load and to
 * print. Printing hands the same dates and site key to a ReportLoader report instead of printing
 * the table.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import report.ReportLoader;

/** Reports > Sales Reports > Daily Sales By Site: a site's approved sales, day by day. */
public class DailySalesBySite extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField totalField;

    public DailySalesBySite() {
        initReport(this::load, this::print, "Site:", siteField, "From:", fromField, "To:", toField);
        totalField = addTotal("Total Amount:");
        setDefaultRenderers();
        // The site defaults to the user's own site, but it can still be changed before loading.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
    }

    private void load() {
        if (!check(fromField, toField, "Site", siteField))
            return;
        // The SELECT has no FROM of its own, so sales() must supply the FROM and WHERE parts that
        // the site condition extends. Grouping by withdrawal sums AMOUNT over its lines and rounds
        // the total to 2 places.
        loadTable("SELECT DATE(DeliveryDate) 'Date', withdrawalsummary.WithdrawalNo 'Withdrawal No', DocumentNo 'Doc #'"
                + ", CustomerName 'Customer', withdrawalsummary.TermCode 'Terms', ROUND(SUM(" + AMOUNT + "), 2) 'Amount'"
                + sales(fromField, toField) + and("withdrawalsummary.SiteCode", siteField)
                + " GROUP BY withdrawalsummary.WithdrawalNo ORDER BY DeliveryDate, withdrawalsummary.WithdrawalNo");
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 5 is the Amount column of the SELECT above.
        totalField.setValue(sum(5));
    }

    private void print() {
        // Uses the same required-site check as load, so the report is not opened without a site.
        if (check(fromField, toField, "Site", siteField))
            ReportLoader.showDailySalesBySite(fromField.getDate(), toField.getDate(), key(siteField), entityManager);
    }
}
