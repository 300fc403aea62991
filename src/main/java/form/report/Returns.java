/*
 * Lists the lines customers returned, one row per return line, within a period, with a running
 * total of their amounts. The constructor presets the site to the logged-in user's site, wires
 * loading and printing, and adds the total field. loadData joins return headers to their detail
 * lines, the delivery lines they point to, items and customers, drops cancelled returns, narrows
 * by site, customer and dates, and then sets renderers by column position. performFilter runs the
 * base filter and then totals the Amount column.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import renderer.DateRenderer;
import renderer.TransactionStatusRenderer;

/** Reports > Customer Related Transactions > Returns: the lines customers returned to a site, at the net price delivered. */
public class Returns extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final BaseLookup customerField = lookup(LookupType.Customer, "customerField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    /**
     * Assigned in the constructor by addTotal; it shows the sum that performFilter computes.
     */
    private final JFormattedTextField amountField;

    public Returns() {
        // Presets the site lookup to the user's own site, so the report opens on it.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
        initReport(this::loadData, () -> printTable("Returns"),
                "Site:", siteField, "Customer:", customerField, "From:", fromField, "To:", toField);
        amountField = addTotal("Total Amount:");
    }

    private void loadData() {
        // The site is required here, besides the dates; when check fails, nothing is loaded.
        if (!check(fromField, toField, "Site", siteField))
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT withdrawalreturn.ReturnNo 'Return #' ");
        sb.append("      ,ReturnDate 'Date' ");
        sb.append("      ,CustomerName 'Customer' ");
        sb.append("      ,withdrawal.WithdrawalNo 'DR #' ");
        sb.append("      ,TRIM(withdrawal.ItemCode) 'Code' ");
        sb.append("      ,ItemDesc 'Description' ");
        sb.append("      ,Quantity 'Quantity' ");
        sb.append("      ,withdrawal.Price 'Price' ");
        // Each line's amount is its quantity times the NET_PRICE expression, e.g. 3 × 12.50 =
        // 37.50.
        sb.append("      ,Quantity * ").append(NET_PRICE).append(" 'Amount' ");
        sb.append("      ,withdrawalreturn.Status 'Status' ");
        sb.append("  FROM withdrawalreturn ");
        sb.append("  JOIN withdrawalreturndetail ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        sb.append("  JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        // A LEFT JOIN keeps returns whose customer code has no customer row; their Customer cell
        // is then empty.
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        // Cancelled returns (status C) are left out; the appended conditions follow this test.
        sb.append(" WHERE withdrawalreturn.Status <> 'C' ");
        sb.append(and("withdrawalreturn.SiteCode", siteField));
        sb.append(and("withdrawalreturn.CustomerCode", customerField));
        sb.append(period("ReturnDate", fromField, toField));
        sb.append(" ORDER BY ReturnDate, withdrawalreturn.ReturnNo ");
        loadTable(sb.toString());
        // Renderers are set by position, so indexes must follow the SELECT order: 1 Date, 6
        // Quantity, 7 Price, 8 Amount, 9 Status.
        resultTable.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(new TransactionStatusRenderer());
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Column 8 is Amount.
        amountField.setValue(sum(8));
    }
}
