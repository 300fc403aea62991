/*
 * Shows all Transactiontype rows with code, description and series code columns, edited through
 * TransactiontypePanel for the selected row.
 */
package form.master;

import entity.Transactiontype;

import panel.TransactiontypePanel;

public class TransactionTypeMaster extends BaseMaster {

    public TransactionTypeMaster() {
        initMaster(Transactiontype.class, "SELECT t FROM Transactiontype t", new TransactiontypePanel(), "${typeCode}", "Code",
                "${typeDesc}", "Description", "${seriesCode}", "Series Code");
    }
}
