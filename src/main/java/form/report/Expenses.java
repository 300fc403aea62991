/*
 * Reports expense lines over a period, with optional area, site and expense-item filters and a
 * total amount. load needs a valid date range and builds its query on the FROM/WHERE text that
 * expenses() returns. print passes the same filter keys and dates to a ReportLoader report and
 * shows any JRException as a message dialog.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/** Reports > Expense Reports > Expense Report: the expense lines of a period, by area, site and expense item. */
public class Expenses extends BaseReport {

    private final BaseLookup areaField = lookup(LookupType.Area, "areaField");
    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final BaseLookup itemField = lookup(LookupType.ItemExpense, "itemField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField totalField;

    public Expenses() {
        initReport(this::load, this::print, "Area:", areaField, "Site:", siteField, "Expense:", itemField,
                "From:", fromField, "To:", toField);
        totalField = addTotal("Total Amount:");
        setDefaultRenderers();
    }

    private void load() {
        // An invalid range leaves the table untouched. The area filter goes through site.AreaCode,
        // so the expenses() text must join site (SiteName is read from it too).
        if (check(fromField, toField))
            loadTable("SELECT DATE(ActualReceivedDate) 'Date', receivingsummary.ReceivingNo 'Receiving No', SiteName 'Site'"
                    + ", SupplierName 'Supplier', item.ItemCode 'Code', ItemDesc 'Expense', receiving.Amount 'Amount'"
                    + expenses(fromField, toField) + and("site.AreaCode", areaField)
                    + and("receivingsummary.SiteCode", siteField) + and("receiving.ItemCode", itemField)
                    + " ORDER BY ActualReceivedDate, receivingsummary.ReceivingNo, receiving.Seq");
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 6 is the Amount column. receiving.Amount is not rounded here.
        totalField.setValue(sum(6));
    }

    private void print() {
        if (!check(fromField, toField))
            return;
        try {
            ReportLoader.showExpenses(key(areaField), key(siteField), key(itemField),
                    fromField.getDate(), toField.getDate(), entityManager);
        } catch (JRException ex) {
            // Report failures are shown to the user and not rethrown.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
}
