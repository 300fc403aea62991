/*
 * Shows all Customeritem rows as customer, item and price columns, edited through
 * CustomeritemPanel for the selected row.
 */
package form.master;

import entity.Customeritem;

import panel.CustomeritemPanel;

public class CustomeritemMaster extends BaseMaster {

    public CustomeritemMaster() {
        initMaster(Customeritem.class, "SELECT c FROM Customeritem c", new CustomeritemPanel(),
                "${customerCode}", "Customer", "${itemCode}", "Item", "${price}", "Price");
    }
}
