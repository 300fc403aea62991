package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/** A plain modal dialog that shows a panel. */
public class BaseDialog extends JDialog {

    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
