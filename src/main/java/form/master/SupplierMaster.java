/*
 * Shows all Supplier rows with code, name, address and area columns, edited through SupplierPanel
 * for the selection.
 */
package form.master;

import entity.Supplier;

import panel.SupplierPanel;

public class SupplierMaster extends BaseMaster {

    public SupplierMaster() {
        initMaster(Supplier.class, "SELECT s FROM Supplier s", new SupplierPanel(),
                "${supplierCode}", "Code", "${supplierName}", "Name", "${address}", "Address", "${areaCode}", "Area");
    }
}
