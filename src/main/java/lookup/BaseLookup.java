/*
 * A form field that shows a chosen entity as text next to one button, and lets the user pick or
 * view that entity. Pressing Select finds the enclosing BasePanel, BaseForm and MainMDI, then
 * builds the LookupDialog matching lookupType from the current filter, site and hasTransaction
 * values. It then loads the chosen primary key through the EntityManager and stores the result
 * with setEntity, which fires an "entity" property change. When disabled, the button becomes View
 * and opens the record's BasePanel in a BaseDialog. lookupType must be set before the first press,
 * because both switches read it then and a null value throws NullPointerException.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import panel.AreaPanel;
import panel.AreaPricePanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.CurrencyPanel;
import panel.CustomerPanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.MainareaPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;
import panel.projectAreaPanel;

public class BaseLookup extends JPanel {

    /**
     * Selects which dialog and which panel the button opens. Every value except Gasoline has a
     * Select case, but only the types with a case in the View switch can be viewed.
     */
    public enum LookupType {

        Area,
        Mainarea,
        Projectarea,
        AreaPrice,
        Bank,
        Customer,
        Currency,
        Item,
        Itemgroup,
        Gasoline,
        Purchasing,
        Receiving,
        ReceivingForPayment,
        Receivingsummary,
        ReceivingType,
        Salesman,
        Series,
        Shipper,
        Site,
        Supplier,
        Terms,
        Unitofmeasure,
        User,
        Usergroup,
        Withdrawal,
        Withdrawalsummary,
        WithdrawalType,
        ItemExpense,
        ItemPrice,
        Rack,};
    LookupType lookupType;
    /**
     * The current record, held as Object. After a Select it is the BaseEntity loaded from the
     * EntityManager, or null.
     */
    Object entity;
    /**
     * When true, Select loads the record with a pessimistic read lock and shows a message instead
     * if the lock cannot be taken.
     */
    boolean lockEntity = false;

    /**
     * These three ancestors are found on the first button press and reused afterwards, because the
     * search only runs while baseForm is null.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * May be set by the caller; otherwise the enclosing BaseForm's entity manager is taken on the
     * first press.
     */
    EntityManager entityManager;
    /**
     * Passed to the dialog constructors, where its meaning depends on the lookup type: a main area
     * code for Area, an area code for Customer.
     */
    String filter = null;
    /**
     * Only the Site dialog receives this value.
     */
    String site = null;

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * Only the button changes here: enabled gives Select, which opens the pick list, and disabled
     * gives View, which opens the record panel. The click handler branches on this action command.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }

    /**
     * Passes focus to the button and reports true whether or not the request succeeds.
     */
    @Override
    public boolean requestFocusInWindow() {
        selectButton.requestFocusInWindow();
        return true;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * Updates the text before storing the value and firing the "entity" change with old and new
     * values, so listeners run with the display already current. Caret 0 keeps the start of long
     * text visible.
     */
    public void setEntity(Object entity) {
        if (entity == null) {
            textField.setText("");
        } else {
            textField.setText(entity.toString());
            textField.setCaretPosition(0);
        }
        Object oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }
    /**
     * Only the Customer dialog receives this flag; when true, it lists only customers that have
     * withdrawal summaries.
     */
    boolean hasTransaction = false;

    public boolean isHasTransaction() {
        return hasTransaction;
    }

    public void setHasTransaction(boolean hasTransaction) {
        this.hasTransaction = hasTransaction;
    }

    /**
     * Creates new form BaseLookup
     */
    public BaseLookup() {

        initComponents();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        textField = new JTextField();
        selectButton = new JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setPreferredSize(new Dimension(200, 27));

        // The text field stays disabled, so the entity can only be changed through the button.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        selectButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The text field stretches with the panel width while the button keeps its preferred size
        // at the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(selectButton)
                .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

    }

    private void selectButtonActionPerformed(ActionEvent evt) {
        // Find the form and panel and mainMDI
        if (baseForm == null) {
            // Walks every ancestor up to the window. When several BasePanel or BaseForm containers
            // are nested, the outermost one found is the one kept.
            for (Container container = this.getParent(); container != null; container = container.getParent()) {
                if (container instanceof BasePanel) {
                    basePanel = (BasePanel) container;
                }
                if (container instanceof BaseForm) {
                    baseForm = (BaseForm) container;
                    // An entity manager set through setEntityManager takes precedence over the
                    // form's.
                    if (entityManager == null) {
                        entityManager = baseForm.getBaseEntityManager();
                    }
                }
                if (container instanceof MainMDI) {
                    mainMDI = (MainMDI) container;
                }
            }
        }

        if (evt.getActionCommand().equals("Select")) {
            // Create a dialog
            LookupDialog dialog = null;
            // Each case passes filter into the constructor signature its dialog expects. The
            // summary dialogs receive null for their first two string arguments.
            switch (lookupType) {
                case Area:
                    dialog = new AreaDialog(baseForm, filter, entityManager);
                    break;
                case Mainarea:
                    dialog = new MainareaDialog(baseForm, filter, entityManager);
                    break;
                case Projectarea:
                    dialog = new ProjectAreaDialog(baseForm, filter, entityManager);
                    break;
                case AreaPrice:
                    dialog = new AreaPriceDialog(baseForm, filter, entityManager);
                    break;
                case Bank:
                    dialog = new BankDialog(baseForm, filter, entityManager);
                    break;
                case Currency:
                    dialog = new CurrencyDialog(baseForm, filter, entityManager);
                    break;
                case Customer:
                    dialog = new CustomerDialog(baseForm, filter, hasTransaction, entityManager);
                    break;
                case Item:
                    dialog = new ItemDialog(baseForm, filter, entityManager);
                    break;
                case Itemgroup:
                    dialog = new ItemgroupDialog(baseForm, filter, entityManager);
                    break;
                case Purchasing:
                    dialog = new PurchasingDialog(baseForm, filter, filter, entityManager);
                    break;
                case Receiving:
                    dialog = new ReceivingDialog(baseForm, filter, filter, entityManager);
                    break;
                case ReceivingForPayment:
                    dialog = new ReceivingForPaymentDialog(baseForm, filter, filter, entityManager);
                    break;
                case Receivingsummary:
                    dialog = new ReceivingsummaryDialog(baseForm, null, null, filter, entityManager);
                    break;
                case ReceivingType:
                    dialog = new ReceivingTypeDialog(baseForm, filter, entityManager);
                    break;
                case Salesman:
                    dialog = new SalesmanDialog(baseForm, filter, entityManager);
                    break;
                case Series:
                    dialog = new SeriesDialog(baseForm, filter, entityManager);
                    break;
                case Shipper:
                    dialog = new ShipperDialog(baseForm, filter, entityManager);
                    break;
                case Site:
                    dialog = new SiteDialog(baseForm, filter, site, entityManager);
                    break;
                case Supplier:
                    dialog = new SupplierDialog(baseForm, filter, entityManager);
                    break;
                case Terms:
                    dialog = new TermsDialog(baseForm, filter, entityManager);
                    break;
                case Unitofmeasure:
                    dialog = new UnitofmeasureDialog(baseForm, filter, entityManager);
                    break;
                case User:
                    dialog = new UserDialog(baseForm, filter, entityManager);
                    break;
                case Usergroup:
                    dialog = new UsergroupDialog(baseForm, filter, entityManager);
                    break;
                case Withdrawal:
                    dialog = new WithdrawalDialog(baseForm, filter, false, filter, filter, entityManager);
                    break;
                case Withdrawalsummary:
                    dialog = new WithdrawalsummaryDialog(baseForm, null, null, filter, entityManager);
                    break;
                case WithdrawalType:
                    dialog = new WithdrawalTypeDialog(baseForm, filter, entityManager);
                    break;
                case ItemExpense:
                    dialog = new ItemExpenseDialog(baseForm, filter, entityManager);
                    break;
                case ItemPrice:
                    dialog = new ItemPriceDialog(baseForm, filter, entityManager);
                    break;
                case Rack:
                    dialog = new RackDialog(baseForm, filter, entityManager);
                    break;
                default: // a type without a list (Gasoline) chooses nothing, as View shows no panel for it
                    return;
            }
            // Rows are loaded before the dialog is shown. The code after setVisible reads the
            // primary key the user chose, which is null when nothing was chosen.
            dialog.loadData();
            dialog.setLocationRelativeTo(baseForm);
            dialog.setVisible(true);
            BaseEntity returnedEntity = null;
            if (dialog.getPrimaryKey() != null) {
                // The locking find throws when the row cannot be locked. returnedEntity then stays
                // null, so the field is cleared after the message.
                if (lockEntity) {
                    try {
                        returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(),
                                LockModeType.PESSIMISTIC_READ);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                    }
                } else {
                    // Merging and refreshing the found entity reloads its state from the database
                    // rather than keeping what the persistence context already held.
                    returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                    entityManager.refresh(entityManager.merge(returnedEntity));
                }
                setEntity(returnedEntity);
            } else {
                // A pick with no key clears the field only when no Beans Binding property listener
                // is attached. A listener counts as bound when its toString contains the
                // BeanProperty class name. A bound field keeps its value instead of pushing null
                // into the binding.
                boolean bound = false;
                for (int i = 0; i < getPropertyChangeListeners().length; i++) {
                    if (getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty")) {
                        bound = true;
                    }
                }
                if (!bound) {
                    setEntity(null);
                }
            }
        } else if (evt.getActionCommand().equals("View")) {

            // View builds a new BaseDialog with no owner and opens the matching panel on the
            // current entity. Types without a panel case show nothing.
            BaseDialog dialog = new BaseDialog(null, true);
            BasePanel panel = null;

            switch (lookupType) {
                case Area:
                    panel = new AreaPanel();
                    break;
                case Mainarea:
                    panel = new MainareaPanel();
                    break;
                case Projectarea:
                    panel = new projectAreaPanel();
                    break;
                case AreaPrice:
                    panel = new AreaPricePanel();
                    break;
                case Bank:
                    panel = new BankPanel();
                    break;
                case Currency:
                    panel = new CurrencyPanel();
                    break;
                case Customer:
                    panel = new CustomerPanel();
                    break;
                case Item:
                    panel = new ItemPanel(null);
                    break;
                case Itemgroup:
                    panel = new ItemgroupPanel();
                    break;
                case Salesman:
                    panel = new SalesmanPanel();
                    break;
                case Series:
                    panel = new SeriesPanel();
                    break;
                case Shipper:
                    panel = new ShipperPanel();
                    break;
                case Site:
                    panel = new SitePanel();
                    break;
                case Supplier:
                    panel = new SupplierPanel();
                    break;
                case Terms:
                    panel = new TermsPanel();
                    break;
                case Unitofmeasure:
                    panel = new UnitofmeasurePanel();
                    break;
                case User:
                    panel = new UserPanel();
                    break;
                case Usergroup:
                    panel = new UsergroupPanel();
                    break;

            }
            if (panel != null) {
                panel.setEntity(entity);
                dialog.getContentPane().add(panel);
                dialog.pack();
                dialog.setLocationRelativeTo(baseForm);
                dialog.setVisible(true);
            }
        }

    }

    /**
     * Enter on the focused button triggers the same action as a click.
     */
    private void selectButtonKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            selectButton.doClick();
        }
    }

    /**
     * Places a dialog beside this field, flipping toward the side with more room. Example: a
     * 1000x800 owner, a 200x27 field at (600, 500) and a 300x200 dialog. Since 600 > 500, x
     * becomes 600 - 300 + 200 - 5 = 495, lining up the right edges. Since 500 > 400, y becomes 500
     * - 200 - 5 = 295, placing the dialog above the field.
     */
    private void moveDialog(JDialog dialog) {

        Point p = getLocationOnScreen();

        if (p.x > dialog.getOwner().getWidth() / 2) {
            p.move(p.x - dialog.getWidth() + getWidth() - 5, p.y);
        }

        if (p.y > dialog.getOwner().getHeight() / 2) {
            p.move(p.x, p.y - dialog.getHeight() - 5);
        } else {
            p.move(p.x, p.y + getHeight() + 5);
        }

        dialog.setLocation(p);

    }

    /**
     * Lets other code press Select programmatically, running the same handler as a user click.
     */
    public void doClick() {
        selectButton.doClick();
    }

    /**
     * Package-visible, so other classes in the lookup package can reach the button directly.
     */
    JButton selectButton;
    private JTextField textField;
}
