/*
 * Shows all Currency rows with code, description and exchange rate columns, edited through
 * CurrencyPanel for the selected row.
 */
package form.master;

import entity.Currency;

import panel.CurrencyPanel;

public class CurrencyMaster extends BaseMaster {

    public CurrencyMaster() {
        initMaster(Currency.class, "SELECT c FROM Currency c", new CurrencyPanel(),
                "${currencyCode}", "Code", "${currencyDesc}", "Description", "${exchangeRate}", "Rate");
    }
}
