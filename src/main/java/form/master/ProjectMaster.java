/*
 * Shows all Projectarea rows with code and description columns, edited through projectAreaPanel
 * for the selected row.
 */
package form.master;

import entity.Projectarea;

import panel.projectAreaPanel;

public class ProjectMaster extends BaseMaster {

    public ProjectMaster() {
        initMaster(Projectarea.class, "SELECT p FROM Projectarea p", new projectAreaPanel(),
                "${projectAreaCode}", "Code", "${projectAreaDesc}", "Description");
    }
}
