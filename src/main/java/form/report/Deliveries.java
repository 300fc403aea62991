/*
 * Lists each delivered item line (DR and SA withdrawals that are not cancelled and have no memo),
 * filtered by site, customer and delivery date. The site defaults to the user's site and is
 * required. A total box sums the Amount column whenever the base filter runs. loadData assembles
 * the SQL, loads it into resultTable, and then sets the date, quantity, amount and status
 * renderers by column position.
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

/** Reports > Deliveries: the item lines a site delivered (DR and SA), by customer and delivery date. */
public class Deliveries extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final BaseLookup customerField = lookup(LookupType.Customer, "customerField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField amountField;

    public Deliveries() {
        // The site is preset before initReport builds the form around the lookup.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
        initReport(this::loadData, () -> printTable("Deliveries"),
                "Site:", siteField, "Customer:", customerField, "From:", fromField, "To:", toField);
        amountField = addTotal("Total Amount:");
    }

    private void loadData() {
        // Without a valid date range and a site, the query is skipped.
        if (!check(fromField, toField, "Site", siteField))
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT withdrawalsummary.WithdrawalNo 'DR #' ");
        sb.append("      ,DocumentNo 'Invoice #' ");
        sb.append("      ,DeliveryDate 'Date' ");
        sb.append("      ,CustomerName 'Customer' ");
        // TRIM removes padding around item codes, so codes display without it.
        sb.append("      ,TRIM(withdrawal.ItemCode) 'Code' ");
        sb.append("      ,ItemDesc 'Description' ");
        sb.append("      ,ReleasedQuantity 'Quantity' ");
        sb.append("      ,withdrawal.Price 'Price' ");
        // The amount is rounded per line, so the footer total is a sum of rounded line amounts.
        sb.append("      ,ROUND(" + AMOUNT + ", 2) 'Amount' ");
        sb.append("      ,withdrawalsummary.Status 'Status' ");
        sb.append("  FROM withdrawalsummary ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("  JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        // A LEFT JOIN keeps withdrawals whose customer is missing, and their Customer cell is
        // null.
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append(" WHERE withdrawalsummary.TypeCode IN ('DR', 'SA') ");
        sb.append("   AND withdrawalsummary.Status <> 'C' ");
        // Only lines whose MemoNo is null are listed.
        sb.append("   AND MemoNo IS NULL ");
        sb.append(and("withdrawalsummary.SiteCode", siteField));
        sb.append(and("withdrawalsummary.CustomerCode", customerField));
        sb.append(period("DeliveryDate", fromField, toField));
        // Seq keeps the lines of one withdrawal in their entered order.
        sb.append(" ORDER BY DeliveryDate, withdrawalsummary.WithdrawalNo, Seq ");
        loadTable(sb.toString());
        // Positions follow the SELECT: 2 Date, 6 Quantity, 7 Price, 8 Amount, 9 Status. Keep them
        // in step with sum(8).
        resultTable.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(new TransactionStatusRenderer());
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Index 8 is the Amount column.
        amountField.setValue(sum(8));
    }
}
