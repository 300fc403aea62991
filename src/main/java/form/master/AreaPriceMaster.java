/*
 * Shows all Areaprice rows as main area, item and base price columns, edited through
 * AreaPricePanel for the selected row.
 */
package form.master;

import entity.Areaprice;

import panel.AreaPricePanel;

public class AreaPriceMaster extends BaseMaster {

    public AreaPriceMaster() {
        initMaster(Areaprice.class, "SELECT a FROM Areaprice a", new AreaPricePanel(),
                "${mainAreaCode}", "Main Area", "${itemCode}", "Item", "${basePrice}", "Price");
    }
}
