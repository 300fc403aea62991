/*
 * Shows reservation status values in table cells as the labels that ReservationStatusConverter
 * produces.
 */
package renderer;

import converter.ReservationStatusConverter;

public class ReservationStatusRenderer extends ConverterRenderer {

    public ReservationStatusRenderer() {
        super(new ReservationStatusConverter());
    }
}
