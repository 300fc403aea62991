/*
 * Shows all Area rows with code, name and main area columns, edited through AreaPanel.
 */
package form.master;

import entity.Area;

import panel.AreaPanel;

public class AreaMaster extends BaseMaster {

    public AreaMaster() {
        initMaster(Area.class, "SELECT a FROM Area a", new AreaPanel(),
                "${areaCode}", "Code", "${areaName}", "Name", "${mainAreaCode}", "Main Area");
    }
}
