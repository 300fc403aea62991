/*
 * Shows all Unitofmeasure rows with code and description columns, edited through
 * UnitofmeasurePanel for the selected row.
 */
package form.master;

import entity.Unitofmeasure;

import panel.UnitofmeasurePanel;

public class UnitofmeasureMaster extends BaseMaster {

    public UnitofmeasureMaster() {
        initMaster(Unitofmeasure.class, "SELECT u FROM Unitofmeasure u", new UnitofmeasurePanel(),
                "${unitOfMeasureCode}", "Code", "${unitOfMeasureDesc}", "Description");
    }
}
