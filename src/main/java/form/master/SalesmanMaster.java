package form.master;

import entity.Salesman;

import panel.SalesmanPanel;

public class SalesmanMaster extends BaseMaster {

    public SalesmanMaster() {
        initMaster(Salesman.class, "SELECT s FROM Salesman s", new SalesmanPanel(), "${salesManCode}", "Code",
                "${salesManName}", "Name", "${commission}", "% Commission");
    }

    /** The panel shows the code read-only: a new agent takes the next code of the series SALESMAN. */
    @Override
    protected void customSave() {
        Salesman salesman = (Salesman) fetchEntityFromList();
        if (salesman.getSalesManCode() == null || salesman.getSalesManCode().isEmpty())
            salesman.setSalesManCode("S" + String.format("%05d", nextSeries("SALESMAN", "SALESMAN")));
    }
}
