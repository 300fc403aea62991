/*
 * Shows all Itemgroup rows with code, description and category columns, edited through
 * ItemgroupPanel for the selected row.
 */
package form.master;

import entity.Itemgroup;

import panel.ItemgroupPanel;

public class ItemgroupMaster extends BaseMaster {

    public ItemgroupMaster() {
        initMaster(Itemgroup.class, "SELECT i FROM Itemgroup i", new ItemgroupPanel(),
                "${itemGroupCode}", "Code", "${itemGroupDesc}", "Description", "${category}", "Category");
    }
}
