/*
 * Lists the item lines of transfers with status 'N' over a date range, optionally narrowed by
 * sending and receiving site, with a total amount. The same site table is joined twice under two
 * aliases to name both ends of each transfer. print sends the dates, site keys and display names
 * to a ReportLoader report and reports JRException in a dialog.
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

/**
 * Reports > Expense Reports > Intransit: lines of the transfers not yet approved, that is received (InventoryWithCost
 * adds approved transfers to the receiver's stock and shows the new ones as 'Tran').
 */
public class Intransit extends BaseReport {

    private final BaseLookup siteFromField = lookup(LookupType.Site, "siteFromField");
    private final BaseLookup siteToField = lookup(LookupType.Site, "siteToField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField totalField;

    public Intransit() {
        initReport(this::load, this::print, "Sender:", siteFromField, "Receiver:", siteToField, "From:", fromField, "To:", toField);
        totalField = addTotal("Total Amount:");
        setDefaultRenderers();
    }

    private void load() {
        if (!check(fromField, toField))
            return;
        // Amount is computed here as Quantity * Price without rounding. SiteCode1 is the sender
        // and SiteCode2 is the receiver, matching the sender and receiver aliases.
        loadTable("SELECT DATE(TransferDate) 'Date', transfersummary.TransferNo 'Transfer No', sender.SiteName 'Sender'"
                + ", receiver.SiteName 'Receiver', item.ItemCode 'Code', ItemDesc 'Description', transfer.Quantity 'Quantity'"
                + ", transfer.Price 'Price', transfer.Quantity * transfer.Price 'Amount'"
                + " FROM transfersummary JOIN transfer ON transfer.TransferNo = transfersummary.TransferNo"
                + " JOIN item ON item.ItemCode = transfer.ItemCode"
                + " JOIN site sender ON sender.SiteCode = SiteCode1 JOIN site receiver ON receiver.SiteCode = SiteCode2"
                + " WHERE transfersummary.Status = 'N'" + period("TransferDate", fromField, toField)
                + and("SiteCode1", siteFromField) + and("SiteCode2", siteToField)
                + " ORDER BY TransferDate, transfersummary.TransferNo, transfer.TransferID");
        // The renderer is found by column title, so renaming 'Quantity' in the SELECT breaks this
        // lookup.
        resultTable.getColumn("Quantity").setCellRenderer(quantityRenderer);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 8 is the computed Amount column.
        totalField.setValue(sum(8));
    }

    private void print() {
        if (!check(fromField, toField))
            return;
        try {
            ReportLoader.showIntransit(fromField.getDate(), toField.getDate(), key(siteFromField),
                    key(siteToField), name(siteFromField), name(siteToField), entityManager);
        } catch (JRException ex) {
            // Report errors are shown as a message and not rethrown.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Returns null when no site is chosen, otherwise the selected entity's toString. This lets the
     * report tell "all sites" apart from a named one.
     */
    private static String name(BaseLookup siteField) {
        return siteField.getEntity() == null ? null : siteField.getEntity().toString();
    }
}
