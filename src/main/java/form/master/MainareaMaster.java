/*
 * Shows all Mainarea rows with code and name columns, edited through MainareaPanel for the
 * selection.
 */
package form.master;

import entity.Mainarea;

import panel.MainareaPanel;

public class MainareaMaster extends BaseMaster {

    public MainareaMaster() {
        initMaster(Mainarea.class, "SELECT m FROM Mainarea m", new MainareaPanel(),
                "${mainAreaCode}", "Code", "${mainAreaName}", "Name");
    }
}
