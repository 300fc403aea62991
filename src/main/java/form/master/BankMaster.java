/*
 * Shows all Bank rows with code, name and branch columns, edited through BankPanel.
 */
package form.master;

import entity.Bank;

import panel.BankPanel;

public class BankMaster extends BaseMaster {

    public BankMaster() {
        initMaster(Bank.class, "SELECT b FROM Bank b", new BankPanel(), "${bankCode}", "Code", "${bankName}", "Name", "${branch}", "Branch");
    }
}
