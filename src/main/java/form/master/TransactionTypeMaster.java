package form.master;

import entity.Series;
import entity.Transactiontype;

import javax.swing.JOptionPane;

import panel.TransactiontypePanel;

public class TransactionTypeMaster extends BaseMaster {

    public TransactionTypeMaster() {
        initMaster(Transactiontype.class, "SELECT t FROM Transactiontype t", new TransactiontypePanel(), "${typeCode}", "Code",
                "${typeDesc}", "Description", "${seriesCode}", "Series Code");
    }

    /** The series code is the two-letter prefix of the numbers (PPyyyy-...) and must be a row of Series. */
    @Override
    protected boolean canSave() {
        Transactiontype type = (Transactiontype) fetchEntityFromList();
        String seriesCode = type.getSeriesCode();
        String error = seriesCode == null || seriesCode.isEmpty() ? type.msgNoError()
                : seriesCode.length() != 2 ? type.msgStringMustBeExactly("Series Code", "two")
                : entityManager.find(Series.class, seriesCode) == null ? "Series Code " + seriesCode + " is not in Series."
                : type.msgNoError();
        if (!error.isEmpty())
            JOptionPane.showMessageDialog(this, error);
        return error.isEmpty();
    }
}
