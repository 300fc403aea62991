/*
 * Edits one Areaprice record: a main-area lookup, an item lookup, a base price, a status and a
 * hidden discount are bound READ_WRITE to an EntityContainer, and a table lists the record's
 * per-area discounts. The table is bound to a separate observable list that setEntity refills from
 * the record's own discount list. The plus and minus handlers therefore change both lists together
 * to keep them matching. Plus builds new discount rows in memory from the areas picked in an
 * AreaDialog, while minus deletes the selected row from the database at once through this panel's
 * own EntityManager.
 */
package panel;

import converter.DoubleConverter;

import entity.Area;
import entity.Areadiscount;
import entity.Areaprice;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.AreaDialog;
import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

public class AreaPricePanel extends BasePanel{

    private JTable areadiscountTable;
    /**
     * The observable list the table watches, so adds and removes here show up as rows. It is a
     * separate list from the record's discount list, though both hold the same Areadiscount
     * objects.
     */
    private List<Areadiscount> areadiscountlist;
    /**
     * Used only once, to produce the starting content of areadiscountlist.
     */
    private Query areadiscountquery;
    private BaseLookup customerCodeField;
    private JFormattedTextField discountField;
    private EntityContainer entityContainer;
    /**
     * Created by this panel from the "PU" persistence unit, apart from the base class's
     * baseEntityManager. It is null at design time. Plus looks up areas with it and minus deletes
     * through it.
     */
    private EntityManager entityManager;
    private BaseLookup itemCodeField;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JButton minusButton;
    private JButton plusButton;
    private JFormattedTextField priceField;
    private JComboBox statusField;
    
    private BindingGroup bindingGroup;

    /**
     * Every field and both buttons go into the always-editable list, and nothing is registered for
     * add only.
     */
    public AreaPricePanel() {
        initComponents();
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(itemCodeField);
        addBaseEditableAlways(priceField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(discountField);
        addBaseEditableAlways(plusButton);
        addBaseEditableAlways(minusButton);
        // The discount field and its label are hidden but still bound to areaprice.discount.
        discountField.setVisible(false);
        jLabel11.setVisible(false);
    }

    @Override
    public Object getEntity() {
        // Edits made in the table change objects that are shared with the record's discount list,
        // so the returned record sees them.
        return entityContainer.getAreaprice();
    }

    @Override
    public void setEntity(Object entity) {
        // The container is set first and the list refilled after. Clearing before the null check
        // means a null entity leaves the table empty instead of keeping the previous rows. For
        // example, switching from a record with 3 discounts to one with 1 leaves exactly 1 row.
        entityContainer.setAreaprice((Areaprice)entity);
        areadiscountlist.clear();
        if (entity != null){
            areadiscountlist.addAll(entityContainer.getAreaprice().getAreaDiscountList());
        }
    }
    
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // At design time no persistence is started, so the manager, the query and a live list are
        // all skipped.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 1 = 0 never matches, so the query only supplies an empty result to wrap,
        // and the list starts with no rows.
        areadiscountquery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Areadiscount a WHERE 1 = 0");
        // Design time gets an immutable empty list. At run time the observable wrapper fires the
        // change events the table binding listens to.
        areadiscountlist = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(areadiscountquery.getResultList());
        jLabel6 = new JLabel();
        statusField = new JComboBox();
        customerCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel8 = new JLabel();
        priceField = new JFormattedTextField();
        jLabel10 = new JLabel();
        discountField = new JFormattedTextField();
        jLabel11 = new JLabel();
        jScrollPane1 = new JScrollPane();
        areadiscountTable = new JTable();
        plusButton = new JButton();
        minusButton = new JButton();

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${areaprice.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Mainarea);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // customerCodeField is a main-area lookup bound to areaprice.mainAreaCode, and plusButton
        // reads that same value when it opens the dialog.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${areaprice.mainAreaCode}"), customerCodeField, BeanProperty.create("entity"), "mainareaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Main Area:");
        jLabel7.setName("jLabel7"); // NOI18N

        itemCodeField.setEnabled(false);
        itemCodeField.setLookupType(BaseLookup.LookupType.ItemPrice);
        itemCodeField.setName("itemCodeField"); // NOI18N

        // The item lookup's entity property carries the whole areaprice.itemCode value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${areaprice.itemCode}"), itemCodeField, BeanProperty.create("entity"), "itemCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Item:");
        jLabel8.setName("jLabel8"); // NOI18N

        priceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        priceField.setEnabled(false);
        priceField.setName("priceField"); // NOI18N

        // basePrice goes through DoubleConverter, and the formatter shows 2500 as 2,500.00.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${areaprice.basePrice}"), priceField, BeanProperty.create("value"), "priceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel10.setText("Price:");
        jLabel10.setName("jLabel10"); // NOI18N

        discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        discountField.setEnabled(false);
        discountField.setName("discountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${areaprice.discount}"), discountField, BeanProperty.create("value"), "discountField");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel11.setText("Discount:");
        jLabel11.setName("jLabel11"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        areadiscountTable.setName("areadiscountTable"); // NOI18N

        // There are two columns: Area shows each row's areaCode object and Discount its discount,
        // both editable under READ_WRITE. The column classes decide which renderer and editor the
        // table uses.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, areadiscountlist, areadiscountTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${areaCode}"));
        columnBinding.setColumnName("Area");
        columnBinding.setColumnClass(Area.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(Double.class);
        bindingGroup.addBinding(jTableBinding);
        // This table binding is bound here directly; the rest of the group is bound at the end of
        // initComponents.
        jTableBinding.bind();
        jScrollPane1.setViewportView(areadiscountTable);

        plusButton.setText("+");
        plusButton.setEnabled(false);
        plusButton.setName("plusButton"); // NOI18N
        plusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusButtonActionPerformed(evt);
            }
        });

        minusButton.setText("-");
        minusButton.setEnabled(false);
        minusButton.setName("minusButton"); // NOI18N
        minusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The fields take the left column with right-aligned labels, the buttons sit right-aligned
        // beneath them, and the table fills a fixed 265-pixel column on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8)
                            .addComponent(jLabel10)
                            .addComponent(jLabel6)
                            .addComponent(jLabel11))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(discountField)
                            .addComponent(customerCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                            .addComponent(priceField, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                            .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                            .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(plusButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                            .addComponent(minusButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The table's column starts 14 pixels down and stretches to the full height, while the
        // field column ends with the two buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(priceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(discountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addGap(24, 24, 24)
                .addComponent(plusButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(minusButton)
                .addContainerGap(17, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Linking gives the lookup and its label one height, so their row lines up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel7});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeField, jLabel8});

        bindingGroup.bind();
    }                       

    private void plusButtonActionPerformed(ActionEvent evt) {                                           
        // Needs a stored record whose main area is set, because getAreaprice() and
        // getMainAreaCode() are both dereferenced before the dialog exists. The dialog is given
        // that main-area code and this panel's EntityManager.
        AreaDialog dialog = new AreaDialog(null, entityContainer.getAreaprice().getMainAreaCode().getMainAreaCode(), entityManager);
        dialog.loadData();
        dialog.setVisible(true);
        // The dialog's keys are read as soon as setVisible returns. When getPrimaryKey is null, no
        // rows are added.
        if (dialog.getPrimaryKey() != null){
            // Creates one new Areadiscount per listed key, e.g. two keys give two rows. Nothing
            // checks for an area already in the table, the discount value is not set here, and
            // nothing is persisted by this handler.
            for(int i=0; i<dialog.getPrimaryKeyList().size(); i++){
                Area area = entityManager.find(Area.class, dialog.getPrimaryKeyList().get(i));
                Areadiscount areadiscount = new Areadiscount();
                areadiscount.setAreaPriceID(entityContainer.getAreaprice());
                areadiscount.setAreaCode(area);
                // Added to both lists: the observable one so the table shows the row, and the
                // record's own list so the record carries it.
                areadiscountlist.add(areadiscount);
                entityContainer.getAreaprice().getAreaDiscountList().add(areadiscount);
            }
        }
    }                                          

    /**
     * Unlike plus, this deletes at once in its own transaction. With no selected row (-1) it does
     * nothing.
     */
    private void minusButtonActionPerformed(ActionEvent evt) {                                            
        if(areadiscountTable.getSelectedRow() != -1){
            entityManager.getTransaction().begin();
            // The selected view index is mapped to the list index. With no row sorter installed,
            // the two indices are the same.
            Areadiscount areaDiscount = areadiscountlist.get(areadiscountTable.convertRowIndexToModel(areadiscountTable.getSelectedRow()));
            areadiscountlist.remove(areaDiscount);
            entityContainer.getAreaprice().getAreaDiscountList().remove(areaDiscount);
            // remove needs a managed instance, so merge supplies one, whether the row was loaded
            // earlier or only created by plus. The delete is written when the transaction commits.
            entityManager.remove(entityManager.merge(areaDiscount));
            entityManager.getTransaction().commit();
        }
    } 
    
}
