/*
 * Edits a numbering series: its code, description and last series number, bound under the
 * container's series property. The code goes in the on-add list and the other two fields in the
 * always list.
 */
package panel;

import entity.Series;

import java.util.Arrays;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

public class SeriesPanel extends BasePanel {

    private JTextField seriesCodeField;
    private JTextField seriesDescField;
    private JFormattedTextField lastSeriesField;

    public SeriesPanel() {
        seriesCodeField = createTextField("seriesCodeField", "series.seriesCode");
        seriesDescField = createTextField("seriesDescField", "series.seriesDesc");
        // Pattern 0 has no grouping, so 1500 reads as 1500, not 1,500; the value goes through the
        // inherited integerConverter.
        lastSeriesField = createNumberField("lastSeriesField", "series.lastSeries", "0", integerConverter);
        layoutBaseFields("Code:", seriesCodeField, "Description:", seriesDescField, "Last Series:", lastSeriesField);
        baseBindingGroup.bind();
        addBaseEditableOnAdd(seriesCodeField);
        addBaseEditableAlways(Arrays.asList(seriesDescField, lastSeriesField));
    }

    @Override
    public Object getEntity() {
        return baseEntityContainer.getSeries();
    }

    @Override
    public void setEntity(Object entity) {
        baseEntityContainer.setSeries((Series) entity);
    }
}
