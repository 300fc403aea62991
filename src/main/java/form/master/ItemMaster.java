/*
 * Shows all Item rows with code, description, group and price columns. In the discount view it
 * hides Add and Delete and adds two chained tables on the right. The item table's selection feeds
 * the area price table, whose own selection feeds the area discount table. Both detail tables
 * accept cell edits only while the form is editing.
 */
package form.master;

import entity.Item;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemPanel;

/** Masters > Item > Item, and Masters > Item > Discount: the item's price per main area and its discount per area. */
public class ItemMaster extends BaseMaster {

    /**
     * Fixed for the frame's life: chooses between the plain item screen and the discount view.
     */
    private final boolean discountView;

    public ItemMaster(Boolean discountView) {
        // Boolean.TRUE.equals maps null to false, so a null argument gives the plain item screen.
        this.discountView = Boolean.TRUE.equals(discountView);
        initMaster(Item.class, "SELECT i FROM Item i", new ItemPanel(discountView), "${itemCode}", "Code",
                "${itemDesc}", "Description", "${itemGroupCode}", "Group", "${sellingPrice}", "Price");
        if (this.discountView) {
            // The buttons only exist once initMaster has run, so hiding them must come after it;
            // the discount view offers no Add or Delete.
            addButton.setVisible(false);
            deleteButton.setVisible(false);
            JTable areapriceTable = createDiscountTable("areapriceTable");
            JTable areadiscountTable = createDiscountTable("areadiscountTable");
            // Source is the main table's selected item, whose areapriceCollection becomes the rows
            // and is replaced each time the selection moves.
            JTableBinding prices = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, table,
                    ELProperty.create("${selectedElement.areapriceCollection}"), areapriceTable);
            prices.addColumnBinding(ELProperty.create("${mainAreaCode}")).setColumnName("Main Area").setEditable(false);
            // Declaring Double lets the table edit the price as a number, while the main area
            // column stays read-only.
            prices.addColumnBinding(ELProperty.create("${basePrice}")).setColumnName("Price").setColumnClass(Double.class);
            // Chained on the price table's selection, so picking a price row lists that row's area
            // discounts.
            JTableBinding discounts = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, areapriceTable,
                    ELProperty.create("${selectedElement.areaDiscountList}"), areadiscountTable);
            discounts.addColumnBinding(ELProperty.create("${areaCode}")).setColumnName("Area").setEditable(false);
            discounts.addColumnBinding(ELProperty.create("${discount}")).setColumnName("Discount").setColumnClass(Double.class);
            discounts.setSourceUnreadableValue(Collections.emptyList()); // no price selected (another item, or after Cancel): no discounts
            BindingGroup bindingGroup = new BindingGroup();
            bindingGroup.addBinding(prices);
            bindingGroup.addBinding(discounts);
            // Both detail bindings are bound together, after initMaster has already bound the main
            // table they read from.
            bindingGroup.bind();
            // Two grid rows: area prices above, area discounts below.
            JPanel discountPanel = new JPanel(new GridLayout(2, 1));
            discountPanel.add(new JScrollPane(areapriceTable));
            discountPanel.add(new JScrollPane(areadiscountTable));
            // Placed EAST so the table and panel keep the places initMaster gave them; pack then
            // widens the frame to fit.
            getContentPane().add(discountPanel, BorderLayout.EAST);
            pack();
        }
    }

    /** A table of the discount view: its cells are edited only while the item is being edited. */
    private JTable createDiscountTable(String name) {
        // An anonymous subclass, so editability is decided against the form's editing flag each
        // time a cell is asked.
        JTable discountTable = new JTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Both must hold: with editing false even the price and discount columns refuse
                // edits.
                return editing && super.isCellEditable(row, column);
            }
        };
        discountTable.setName(name);
        return discountTable;
    }
}
