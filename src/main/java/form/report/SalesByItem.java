/*
 * Lists each item's approved sales between two dates, one row per item ordered by group and
 * description, optionally for one site, with a total amount. load builds the grouped query,
 * performFilter totals the Amount column, and print hands the dates and chosen site to the printed
 * report.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import entity.Site;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;

import report.ReportLoader;

/** Reports > Sales Reports > Sales By Group: approved sales of each item, group by group, of one site or all. */
public class SalesByItem extends BaseReport {

    private final BaseLookup siteField = lookup(LookupType.Site, "siteField");
    private final JDateChooser fromField = dateField("fromField");
    private final JDateChooser toField = dateField("toField");
    private final JFormattedTextField totalField;

    public SalesByItem() {
        initReport(this::load, this::print, "Site:", siteField, "From:", fromField, "To:", toField);
        totalField = addTotal("Total Amount:");
        setDefaultRenderers();
    }

    private void load() {
        if (!check(fromField, toField))
            return;
        // Grouping by item code sums each item's released quantity and amount; the site condition
        // is appended after the sales clause.
        loadTable("SELECT ItemGroupDesc 'Group', item.ItemCode 'Code', ItemDesc 'Description'"
                + ", SUM(withdrawal.ReleasedQuantity) 'Quantity', ROUND(SUM(" + AMOUNT + "), 2) 'Amount'"
                + sales(fromField, toField) + and("withdrawalsummary.SiteCode", siteField)
                + " GROUP BY item.ItemCode ORDER BY ItemGroupDesc, ItemDesc");
        // Found by name, since the column holds the summed quantity.
        resultTable.getColumn("Quantity").setCellRenderer(quantityRenderer);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Column 4 is Amount.
        totalField.setValue(sum(4));
    }

    private void print() {
        // The site lookup's entity is cast to Site; the site is not required by either check.
        if (check(fromField, toField))
            ReportLoader.showSalesByGroup(fromField.getDate(), toField.getDate(), (Site) siteField.getEntity(), entityManager);
    }
}
