/*
 * Computes two stock figures for an item with raw SQL, run on the JDBC connection taken from a JPA
 * EntityManager. getAvailableQuantity nets receipts, withdrawals, reservations, returns and
 * transfers for one item at one site, counting dated rows only from the year in the system table
 * onward. getComingQuantity sums what is still outstanding on approved purchase lines, across all
 * sites. Both bind parameters, read the Balance column of the first result row, and return null
 * when any step throws.
 */
package common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.persistence.EntityManager;

public class Inventory {

    /**
     * Balance = received - returned on receiving - released on withdrawals whose TypeCode is not
     * 'SO' - reserved on 'RV' withdrawals whose summary status is 'N' + quantities returned
     * against withdrawals - transfers out of the site (SiteCode1) + transfers into it (SiteCode2),
     * skipping transfers with status 'C'. For example 100 - 5 - 30 - 10 + 4 - 20 + 15 = 54. Each
     * IFNULL turns an empty sum into 0. The reservation term has no year filter, unlike all the
     * others.
     */
    public static Double getAvailableQuantity(String itemCode, String site, EntityManager entityManager) {

        StringBuilder query = new StringBuilder();
        query.append("      SELECT IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving "
                + "JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo "
                + "WHERE ItemCode = item.ItemCode AND SiteCode = ? AND YEAR(ActualReceivedDate) >= Year), 0) ");
        query.append("        -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving "
                + "JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo "
                + "WHERE ItemCode = item.ItemCode AND SiteCode = ? AND YEAR(ActualReceivedDate) >= Year), 0) ");
        query.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal "
                + "JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo "
                + "WHERE  TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = ? AND YEAR(DeliveryDate) >= Year), 0) ");
        query.append("        -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal "
                + "JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo "
                + "WHERE withdrawalsummary.Status =  'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = ?), 0) ");
        query.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail "
                + "JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID "
                + "JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo "
                + "WHERE ItemCode = item.ItemCode AND SiteCode = ? AND YEAR(ReturnDate) >= Year), 0) ");
        query.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer "
                + "JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo "
                + "WHERE  ItemCode = item.ItemCode AND transfersummary.Status <> 'C' AND SiteCode1 = ? AND YEAR(TransferDate) >= Year), 0) ");
        query.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer "
                + "JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo "
                + "WHERE transfersummary.Status <> 'C' AND ItemCode = item.ItemCode AND SiteCode2 = ? AND YEAR(TransferDate) >= Year), 0) 'Balance' ");
        query.append("    FROM item ");
        // Only items whose group has Inventory = 1 yield a row; for any other item rs.next() finds
        // nothing, reading Balance throws, and the method returns null.
        query.append("    JOIN itemgroup ");
        query.append("      ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("     AND Inventory = 1 ");
        // Joining system on 1 = 1 attaches its Year column to the item row so every dated subquery
        // can compare against it; only the first result row is read.
        query.append("    JOIN `system` ");
        query.append("      ON 1 = 1 ");
        query.append("   WHERE item.ItemCode = ? ");

        // The connection stays open because it belongs to the EntityManager; try-with-resources
        // closes only the statement, and with it the result set.
        Connection conn = entityManager.unwrap(Connection.class);


        try (PreparedStatement stmt = conn.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            // the first seven placeholders are the site of each subquery, the last one the item
            for (int i = 1; i <= 7; i++) {
                stmt.setString(i, site);
            }
            stmt.setString(8, itemCode);
            ResultSet rs = stmt.executeQuery();
            rs.next();
            return rs.getDouble("Balance");
        } catch (Exception ex) {
            ex.getMessage();
        }
        return null;

    }

    /**
     * Outstanding per line is OrderQuantity - ReceivedQuantity - WithdrawalQuantity, and only
     * positive amounts on summaries with status 'A' are added. Lines of 50-20-0 and 10-10-0 give
     * 30, because the second line is dropped. With no matching lines SUM is null and IFNULL makes
     * it 0, while the aggregate still returns one row for rs.next().
     */
    public static Double getComingQuantity(String itemCode, EntityManager entityManager) {
        StringBuilder query = new StringBuilder();
        query.append("  SELECT IFNULL((sum(OrderQuantity-ReceivedQuantity - WithdrawalQuantity)), 0) as Balance ");
        query.append("    FROM purchasing ");
        query.append("    JOIN purchasingsummary ");
        query.append("      ON purchasingsummary.purchasingNo = purchasing.purchasingNo ");
        query.append("    where (OrderQuantity - ReceivedQuantity - WithdrawalQuantity) > 0 ");
        query.append("    AND purchasingsummary.status = 'A' ");
        query.append("   AND purchasing.ItemCode = ? ");
        Connection conn = entityManager.unwrap(Connection.class);
        try (PreparedStatement stmt = conn.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            stmt.setString(1, itemCode);
            ResultSet rs = stmt.executeQuery();
            rs.next();
            return rs.getDouble("Balance");
        } catch (Exception ex) {
            ex.getMessage();
        }
        return null;

    }
}
