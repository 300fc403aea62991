/*
 * Shows all Terms rows with code, description and days columns, edited through TermsPanel.
 */
package form.master;

import entity.Terms;

import panel.TermsPanel;

public class TermsMaster extends BaseMaster {

    public TermsMaster() {
        initMaster(Terms.class, "SELECT t FROM Terms t", new TermsPanel(), "${termCode}", "Code", "${termDesc}", "Description", "${days}", "Days");
    }
}
