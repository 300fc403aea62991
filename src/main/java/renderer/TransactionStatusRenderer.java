/*
 * Shows transaction status values in table cells as the labels that TransactionStatusConverter
 * produces.
 */
package renderer;

import converter.TransactionStatusConverter;

public class TransactionStatusRenderer extends ConverterRenderer {

    public TransactionStatusRenderer() {
        super(new TransactionStatusConverter());
    }
}
