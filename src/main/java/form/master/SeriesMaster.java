/*
 * Shows all Series rows with code, description and last series columns, edited through
 * SeriesPanel.
 */
package form.master;

import entity.Series;

import panel.SeriesPanel;

public class SeriesMaster extends BaseMaster {

    public SeriesMaster() {
        initMaster(Series.class, "SELECT s FROM Series s", new SeriesPanel(), "${seriesCode}", "Code", "${seriesDesc}", "Description",
                "${lastSeries}", "Last Series");
    }
}
