/*
 * Shows all Shipper rows with code and name columns, edited through ShipperPanel.
 */
package form.master;

import entity.Shipper;

import panel.ShipperPanel;

public class ShipperMaster extends BaseMaster {

    public ShipperMaster() {
        initMaster(Shipper.class, "SELECT s FROM Shipper s", new ShipperPanel(), "${shipperCode}", "Code", "${shipperName}", "Name");
    }
}
