/*
 * Lists every approved delivery line of one item between two dates, optionally at one site, with
 * totals of quantity and amount. load requires the item, builds an ungrouped query over the shared
 * sales clause and orders lines by date, delivery number and sequence. performFilter sums the
 * Quantity and Amount columns, and print sends the item's text and the dates to the table
 * printout.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

/** Reports > Sales Reports > Sales By Item: the approved sales lines of one item, of one site or all. */
public class SalesItem extends BaseReport {

    private final BaseLookup itemField = lookup(LookupType.Item, "itemField");
    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField quantityField;
    private final JFormattedTextField amountField;

    public SalesItem() {
        initReport(this::load, this::print, "Item:", itemField, "Site:", siteField, "From:", fromField, "To:", toField);
        quantityField = addTotal("Total Quantity:");
        amountField = addTotal("Total Amount:");
        setDefaultRenderers();
    }

    private void load() {
        // The item is required, the site is not; when check fails, nothing is loaded.
        if (!check(fromField, toField, "Item", itemField))
            return;
        // Rows are not grouped, so each delivery line is its own row, its amount rounded to two
        // places.
        loadTable("SELECT DATE(DeliveryDate) 'Date', withdrawalsummary.WithdrawalNo 'Withdrawal No', SiteName 'Site', CustomerName 'Customer'"
                + ", withdrawal.ReleasedQuantity 'Quantity', withdrawal.Price 'Price', ROUND(" + AMOUNT + ", 2) 'Amount'"
                + sales(fromField, toField) + and("withdrawal.ItemCode", itemField)
                + and("withdrawalsummary.SiteCode", siteField)
                + " ORDER BY DeliveryDate, withdrawalsummary.WithdrawalNo, withdrawal.Seq");
        resultTable.getColumn("Quantity").setCellRenderer(quantityRenderer);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Column 4 is Quantity and column 6 is Amount.
        quantityField.setValue(sum(4));
        amountField.setValue(sum(6));
    }

    private void print() {
        // Print does not run check; with no item chosen, Objects.toString gives an empty Item
        // text. The rest are name and value pairs.
        printTable("SalesItem", "Item", Objects.toString(itemField.getEntity(), ""),
                "FromDate", fromField.getDate(), "ToDate", toField.getDate());
    }
}
