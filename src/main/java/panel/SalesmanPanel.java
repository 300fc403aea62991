/*
 * Edits one Salesman record and the list of sites assigned to it in a Swing form. The caller hands
 * the record to setEntity, which stores it in an EntityContainer that every field binding reads
 * from and writes back to. A separate observable list feeds the site table and is kept in step
 * with the salesman's own site collection. The plus and minus buttons add or remove assignments in
 * both lists, and the base panel's entity manager is used for lookups and removals. initComponents
 * must run before any other method because it creates the container, the list and the bindings
 * that they rely on.
 */
package panel;

import converter.FloatConverter;

import entity.Salesman;
import entity.Salesmansite;
import entity.Site;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.SiteDialog;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.DateRenderer;

/**
 * Form panel whose widgets are bound to the salesman held in entityContainer rather than to a
 * Salesman directly, so swapping the record only means replacing the container's value.
 */
public class SalesmanPanel extends BasePanel {

    private JFormattedTextField commissionField;
    /**
     * Bean that holds the current Salesman and is the source object of every field binding below.
     */
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JButton minusButton;
    private JButton plusButton;
    private JTextField salesmanCodeField;
    private JTextField salesmanNameField;
    /**
     * Observable copy of the salesman's site assignments that drives jTable1; it is filled in
     * setEntity and changed by the plus and minus handlers.
     */
    private List<Salesmansite> salesmansitelist;
    private Query salesmansitequery;
    private JComboBox statusField;
    private BaseLookup userCodeField;
    private BindingGroup bindingGroup;

    /**
     * Every widget starts disabled in initComponents; the editable ones are handed to the base
     * panel here, while salesmanCodeField is not handed over and stays disabled in this class.
     */
    public SalesmanPanel() {
        initComponents();

        addBaseEditableAlways(salesmanNameField);
        addBaseEditableAlways(commissionField);
        addBaseEditableAlways(userCodeField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(plusButton);
        addBaseEditableAlways(minusButton);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getSalesman();
    }

    @Override
    public void setEntity(Object entity) {
        entityContainer.setSalesman((Salesman) entity);

        // The table list is cleared first so rows from the previously shown salesman never remain
        // when the new one is loaded.
        salesmansitelist.clear();

        if (entity != null) {
            salesmansitelist.addAll(entityContainer.getSalesman().getSalesmansiteList());
        }
    }

    @SuppressWarnings(value = "unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();

        // Beans.isDesignTime() is true inside a GUI builder, where no persistence unit is
        // available, so the builder gets a null manager and an empty list instead.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 is never true, so this query always returns no rows; it yields an
        // empty list of the right element type without reading any data.
        salesmansitequery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesmansite s WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding see later add and
        // remove calls and refresh its rows.
        salesmansitelist = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesmansitequery.getResultList());
        if (entityManager != null) { // read the empty list: the sites are found through the master's entity manager
            EntityManagerFactory factory = entityManager.getEntityManagerFactory();
            entityManager.close();
            factory.close();
        }

        jLabel2 = new JLabel();
        salesmanCodeField = new JTextField();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        salesmanNameField = new JTextField();
        jLabel1 = new JLabel();
        commissionField = new JFormattedTextField();
        jLabel4 = new JLabel();
        userCodeField = new BaseLookup();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        plusButton = new JButton();
        minusButton = new JButton();

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2");

        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setName("salesmanCodeField");

        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.salesManCode}"), salesmanCodeField, BeanProperty.create("text"), "salesmanCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6");

        // statusConverter both fills the combo box and converts between the stored status value
        // and the selected item.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // When no salesman is loaded the combo box shows no selection instead of a stale value.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        salesmanNameField.setEnabled(false);
        salesmanNameField.setName("salesmanNameField");

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.salesManName}"), salesmanNameField, BeanProperty.create("text"), "salesmanNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        // Shows the number with grouping and exactly two decimals, for example 1234.5 appears as
        // "1,234.50".
        commissionField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        commissionField.setEnabled(false);
        commissionField.setName("commissionField");

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.commission}"), commissionField, BeanProperty.create("value"), "commissionFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // FloatConverter adapts between the entity's commission value and the number held by the
        // formatted field.
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        jLabel4.setText("% Commission:");
        jLabel4.setName("jLabel4");

        userCodeField.setEnabled(false);
        userCodeField.setLookupType(BaseLookup.LookupType.User);
        userCodeField.setName("userCodeField");

        // The lookup's entity property is bound to the salesman's userCode, so picking a user in
        // the lookup writes that object back to the salesman.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.userCode}"), userCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("User Account:");
        jLabel5.setName("jLabel5");

        jScrollPane1.setName("jScrollPane1");

        jTable1.setName("jTable1");

        // READ_WRITE lets cell edits flow back into the Salesmansite objects, and because the list
        // is observable, adding or removing elements adds or removes table rows.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, salesmansitelist, jTable1);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(Site.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${effectiveDate}"));
        columnBinding.setColumnName("Effective Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${endDate}"));
        columnBinding.setColumnName("End Date");
        columnBinding.setColumnClass(Date.class);
        bindingGroup.addBinding(jTableBinding);

        // The table binding is bound here, ahead of the group, so its columns exist when the date
        // renderers are installed just below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(jTable1);
        if (jTable1.getColumnModel().getColumnCount() > 0) {
            // Columns 1 and 2 are the Effective Date and End Date columns, in the order they were
            // added to the binding above.
            jTable1.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
            jTable1.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        }

        plusButton.setText("+");
        plusButton.setEnabled(false);
        plusButton.setName("plusButton");
        plusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                plusButtonActionPerformed(evt);
            }
        });

        minusButton.setText("-");
        minusButton.setEnabled(false);
        minusButton.setName("minusButton");
        minusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                minusButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel4)).addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel6, GroupLayout.Alignment.TRAILING)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(commissionField).addComponent(salesmanCodeField).addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(salesmanNameField).addComponent(userCodeField, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE))).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(plusButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addComponent(minusButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 334, GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(salesmanNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(commissionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6)).addGap(55, 55, 55).addComponent(plusButton).addGap(18, 18, 18).addComponent(minusButton)).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 303, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // Gives the Status label and combo box the same height so they line up in their row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel6, statusField});

        // Activates the bindings of the group, after which the fields follow entityContainer; any
        // binding added after this call would need binding separately.
        bindingGroup.bind();
    }

    private void plusButtonActionPerformed(ActionEvent evt) {
        // The dialog is given the base panel's entity manager, so the selected keys refer to
        // records that manager can find.
        SiteDialog dialog = new SiteDialog(null, null, null, getBaseEntityManager());
        dialog.loadData();
        dialog.setVisible(true);

        // A null primary key means nothing was chosen or the dialog was cancelled, and then no
        // rows are added.
        if (dialog.getPrimaryKey() != null) {
            // Each selected key becomes one new assignment, so choosing three sites in the dialog
            // adds three rows.
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                // The Site is loaded through the same entity manager that owns the salesman, so
                // the new assignment links to an entity from that persistence context.
                Site site = getBaseEntityManager().find(Site.class, dialog.getPrimaryKeyList().get(i));
                Salesmansite salesmansite = new Salesmansite();
                salesmansite.setSalesmanCode(entityContainer.getSalesman());
                salesmansite.setSiteCode(site);
                // Added to the table's list so the row appears at once, and to the salesman's own
                // collection so the assignment travels with the entity returned by getEntity.
                salesmansitelist.add(salesmansite);
                entityContainer.getSalesman().getSalesmansiteList().add(salesmansite);
            }
        }
    }

    private void minusButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when no row is selected, which leads to the message below
        // instead of a removal.
        if (jTable1.getSelectedRow() != -1) {
            // The selected view row is converted to a model index because sorting or filtering can
            // make them differ; for example, view row 0 may be model row 2 when the table is
            // sorted.
            Salesmansite salesmansite = salesmansitelist.get(jTable1.convertRowIndexToModel(jTable1.getSelectedRow()));
            // The assignment is removed from the salesman's collection, from the table list, and
            // then from the entity manager, so the form, the entity and the persistence context
            // stay consistent.
            entityContainer.getSalesman().getSalesmansiteList().remove(salesmansite);
            salesmansitelist.remove(salesmansite);
            getBaseEntityManager().remove(salesmansite);
        } else {
            JOptionPane.showMessageDialog(this, "No site selected");
            // Focus returns to the table so the user can pick a row and press minus again.
            jTable1.requestFocusInWindow();
        }
    }
}
