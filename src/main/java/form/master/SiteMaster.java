/*
 * Builds the Site master window: a table of all Site rows loaded through JPA, a SitePanel editor
 * bound to the table's selected row, filter controls and Add, Edit, Delete, Save and Cancel
 * buttons. The constructor first builds and binds the components, then hands them, the list and
 * the EntityManager to the inherited base setters, so the table, the base and the save hook all
 * work on one list and one persistence context. Deleting and saving are never vetoed. customSave
 * keeps a Supplier and a Customer with the site's code, name and area in step with each saved
 * site.
 */
package form.master;

import entity.Area;
import entity.Customer;
import entity.Site;
import entity.Supplier;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.SitePanel;

public class SiteMaster extends BaseMaster {
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One persistence context for the whole window; the initial query, the finds and the persists
     * in customSave all go through it, so the Site rows in the table are entities it manages.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable list that the table binding watches and that the base also receives; it must be
     * changed in place rather than reassigned, or the table keeps showing the old instance.
     */
    private List<Site> siteList;
    private SitePanel sitePanel;
    private Query siteQuery;
    private JTable siteTable;
    /**
     * Collects the table binding and the selection-to-panel binding so they can be bound together
     * at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first because every field passed below is null until it has built
     * them, and the base then receives the very list instance the table is bound to.
     */
    public SiteMaster() {
        initComponents();
        setBaseFilterCombo (filterComboBox);
        setBaseFilterField (filterField);
        setBaseFilterButton (filterButton);
        setBaseTable (siteTable);
        setBaseList (siteList);
        setBaseClass (Site.class);
        setBaseEntityManager (entityManager);
        setBaseAddButton (addButton);
        setBaseSaveButton (saveButton);
        setBaseCancelButton (cancelButton);
        setBaseDeleteButton (deleteButton);
        setBaseEditButton (editButton);
        // The panel supplies two groups of its own controls: those registered as editable only on
        // add, and those registered as editable always.
        addBaseEditableOnAdd (sitePanel.getBaseEditableOnAdd());
        addBaseEditableAlways (sitePanel.getBaseEditableAlways());
    }

    /**
     * Persistence objects are created before any widget because the table binding below needs
     * siteList; at design time (Beans.isDesignTime) no database is opened and an empty list is
     * used, so the form builder can render the window.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Each window opens its own EntityManagerFactory from the persistence unit named PU.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory ("PU").createEntityManager();
        siteQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Site s");
        // Wrapping the query result in an observable list lets the table binding see later add,
        // remove and clear calls on it.
        siteList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList (siteQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        siteTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox<>();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        sitePanel = new SitePanel();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        siteTable.setName("siteTable"); // NOI18N
        // Each element of siteList becomes one row, and each column binding below reads one
        // property of that element.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding (AutoBinding.UpdateStrategy.READ_WRITE, siteList, siteTable, "siteTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding (ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site Code");
        columnBinding.setColumnClass(String.class);
        // Cells are read-only; site values are changed through the bound SitePanel instead of in
        // the grid.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create("${siteName}"));
        columnBinding.setColumnName("Site Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create("${areaCode}"));
        columnBinding.setColumnName("Area");
        // The Area column holds the related Area entity itself, not a code string.
        columnBinding.setColumnClass(Area.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding (jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(siteTable);
        filterField.setName("filterField"); // NOI18N
        filterComboBox.setName("filterComboBox"); // NOI18N
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N
        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        sitePanel.setName("sitePanel"); // NOI18N
        // Two-way link between the table's selected element and the panel's entity property, so
        // choosing a row loads that Site into the panel; with no row selected the selected element
        // is null.
        Binding selectedSiteBinding = Bindings.createAutoBinding (AutoBinding.UpdateStrategy.READ_WRITE, siteTable, ELProperty.create("${selectedElement}"), sitePanel, BeanProperty.create("entity"), "sitePanelEntity");
        bindingGroup.addBinding (selectedSiteBinding);
        GroupLayout layout = new GroupLayout (getContentPane());
        getContentPane().setLayout(layout);
        // Filter row is right-aligned with the combo box fixed at 201 pixels and the text field
        // taking the spare width; the button row starts after a fixed 294-pixel gap.
        layout.setHorizontalGroup (
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup (layout.createSequentialGroup()
                .addContainerGap()
                .addGroup (layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent (jScrollPane1)
                    .addGroup (GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent (filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent (filterButton))
                    .addGroup (layout.createSequentialGroup()
                        .addGap(294, 294, 294)
                        .addComponent (addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (editButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (deleteButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (saveButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (cancelButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent (sitePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically only the table grows (preferred 197 pixels, unbounded maximum); the filter
        // row, the panel and the button row keep their preferred heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup (layout.createSequentialGroup()
                .addContainerGap()
                .addGroup (layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent (filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (filterButton)
                    .addComponent (filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addComponent (jScrollPane1, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent (sitePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent (saveButton)
                    .addComponent (editButton)
                    .addComponent (addButton)
                    .addComponent (cancelButton)
                    .addComponent (deleteButton))
                .addContainerGap())
        );
        // Binds the members of the group that are not yet bound, here the selection-to-panel link;
        // pack then sizes the window to the layout's preferred sizes.
        bindingGroup.bind();
        pack();
    }

    /**
     * Both checks return true unconditionally, so neither deleting nor saving a site is ever
     * blocked here.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Mirrors the current site into a Supplier and a Customer whose primary keys equal the site
     * code, so one code identifies all three records. Example: saving site S01 named North with no
     * Supplier S01 creates and persists Supplier S01, then copies North and the site's area onto
     * it; an existing Customer S01 is reused and only updated.
     */
    @Override
    protected void customSave() {
        // The entity the base reports for the current row; its siteCode must be set, because JPA's
        // find throws IllegalArgumentException for a null key.
        Site site = (Site) fetchEntityFromList();
        Supplier supplier = entityManager.find (Supplier.class, site.getSiteCode());
        Customer customer = entityManager.find (Customer.class, site.getSiteCode());
        // find returns null when no row has that key, and only then is a new record created and
        // persisted.
        if (supplier == null) {
            supplier = new Supplier();
            supplier.setSupplierCode (site.getSiteCode());
            entityManager.persist (supplier);
        }
        if (customer == null) {
            customer = new Customer();
            customer.setCustomerCode (site.getSiteCode());
            entityManager.persist (customer);
        }
        // Name and area are copied after the null checks so new and existing records both receive
        // them; since these entities are managed by entityManager, the changes are written at its
        // next flush or commit without further persist calls.
        supplier.setSupplierName (site.getSiteName());
        customer.setCustomerName (site.getSiteName());
        supplier.setAreaCode (site.getAreaCode());
        customer.setAreaCode (site.getAreaCode());
    }
}
