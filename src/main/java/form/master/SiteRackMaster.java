/*
 * Builds the rack master window for the logged-in user's site. It shows an upper table of Rack
 * rows, a SiteRackPanel bound to the selected rack, and a lower table of that rack's Itemrack
 * links, edited with the + and - buttons. The constructor wires the components into the inherited
 * base setters and then runs performFilter, which replaces the initial list of all racks with the
 * user's site's racks. Selecting a rack refills the item table from the rack's own collection, and
 * + and - update both that table's list and the collection. New racks get the user's site code.
 */
package form.master;

import common.LoginInfo;

import entity.Item;
import entity.Itemrack;
import entity.Rack;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.SiteRackPanel;

public class SiteRackMaster extends BaseMaster {
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Shared by the rack queries, the ItemDialog lookup, item finds and removals, so every entity
     * in this window belongs to one persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    /**
     * Observable list behind itemRackTable; it holds only the links of the currently selected rack
     * and is cleared and refilled in place, never reassigned.
     */
    private List<Itemrack> itemRackList;
    private JTable itemRackTable;
    private Query itemrackQuery;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton minusButton;
    private JButton plusButton;
    /**
     * Observable list behind rackTable, also given to the base; performFilter refills it in place
     * so the binding and the base keep pointing at the same instance.
     */
    private List<Rack> rackList;
    private Query rackQuery;
    private JTable rackTable;
    private JButton saveButton;
    private SiteRackPanel siteRackPanel;
    private BindingGroup bindingGroup;

    /**
     * Components must exist before they are handed to the base. performFilter(null) runs last to
     * narrow the racks to the user's site, and its null event is also passed on to the base's
     * performFilter.
     */
    public SiteRackMaster() {
        initComponents();
        setBaseFilterCombo (filterComboBox);
        setBaseFilterField (filterField);
        setBaseFilterButton (filterButton);
        setBaseTable (rackTable);
        setBaseList (rackList);
        setBaseClass (Rack.class);
        setBaseEntityManager (entityManager);
        setBaseAddButton (addButton);
        setBaseSaveButton (saveButton);
        setBaseCancelButton (cancelButton);
        setBaseDeleteButton (deleteButton);
        setBaseEditButton (editButton);
        // The + and - buttons are created disabled and are registered with the base as
        // always-editable controls, next to the panel's two groups.
        addBaseEditableAlways (plusButton);
        addBaseEditableAlways (minusButton);
        addBaseEditableOnAdd (siteRackPanel.getBaseEditableOnAdd());
        addBaseEditableAlways (siteRackPanel.getBaseEditableAlways());
        performFilter (null);
    }

    /**
     * Both queries and both lists are created before the widgets because the two table bindings
     * need them; at design time no database is opened and both lists are empty.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory ("PU").createEntityManager();
        // Loads every rack; this first result is replaced by the site-filtered list when the
        // constructor calls performFilter.
        rackQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Rack a ");
        rackList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList (rackQuery.getResultList());
        // The condition 1 = 0 never matches, so the item table starts with an empty but observable
        // list that rowSelectionChanged fills later.
        itemrackQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemrack i where 1 = 0");
        itemRackList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList (itemrackQuery.getResultList());

        addButton = new JButton();
        saveButton = new JButton();
        filterField = new JTextField();
        filterComboBox = new JComboBox<>();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        siteRackPanel = new SiteRackPanel();
        jScrollPane2 = new JScrollPane();
        rackTable = new JTable();
        jScrollPane1 = new JScrollPane();
        itemRackTable = new JTable();
        plusButton = new JButton();
        minusButton = new JButton();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        filterField.setName("filterField"); // NOI18N
        filterComboBox.setName("filterComboBox"); // NOI18N
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N
        filterButton.addActionListener (new ActionListener() {
            @Override
            public void actionPerformed (ActionEvent evt) {
                filterButtonActionPerformed (evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        siteRackPanel.setName("siteRackPanel"); // NOI18N
        // Two-way link from the rack table's selected element to the panel's entity property, so
        // choosing a rack shows it in the panel.
        Binding rackSelectionBinding = Bindings.createAutoBinding (AutoBinding.UpdateStrategy.READ_WRITE, rackTable, ELProperty.create("${selectedElement}"), siteRackPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding (rackSelectionBinding);
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        rackTable.setName("rackTable"); // NOI18N
        // One read-only row per Rack; the Site column holds the related Site entity rather than a
        // string.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding (AutoBinding.UpdateStrategy.READ_WRITE, rackList, rackTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding (ELProperty.create("${rackNo}"));
        columnBinding.setColumnName("Rack No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create("${rackDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(Site.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding (jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(rackTable);
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        itemRackTable.setName("itemRackTable"); // NOI18N
        // Reuses the jTableBinding variable for a second, independent binding that shows one Item
        // column per Itemrack in itemRackList.
        jTableBinding = SwingBindings.createJTableBinding (AutoBinding.UpdateStrategy.READ_WRITE, itemRackList, itemRackTable);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding (jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemRackTable);
        plusButton.setText ("+");
        plusButton.setEnabled (false);
        plusButton.setName("plusButton"); // NOI18N
        plusButton.addActionListener (new ActionListener() {
            @Override
            public void actionPerformed (ActionEvent evt) {
                plusButtonActionPerformed (evt);
            }
        });

        minusButton.setText ("-");
        minusButton.setEnabled (false);
        minusButton.setName("minusButton"); // NOI18N
        minusButton.addActionListener (new ActionListener() {
            @Override
            public void actionPerformed (ActionEvent evt) {
                minusButtonActionPerformed (evt);
            }
        });

        GroupLayout layout = new GroupLayout (getContentPane());
        getContentPane().setLayout(layout);
        // The upper block of filter row, rack table, panel and buttons shares one column (panel
        // default width 534 pixels); below it the + and - buttons sit 23 pixels in, left of an
        // item table fixed at 442 pixels wide.
        layout.setHorizontalGroup (
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup (layout.createSequentialGroup()
                .addGroup (layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup (layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup (layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent (siteRackPanel, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
                            .addGroup (GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent (filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (filterField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent (filterButton))
                            .addComponent (jScrollPane2, GroupLayout.Alignment.TRAILING)
                            .addGroup (GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent (addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (deleteButton)
                                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (cancelButton)
                                .addGap(50, 50, 50))))
                    .addGroup (layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addGroup (layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent (plusButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent (minusButton, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent (jScrollPane1, GroupLayout.PREFERRED_SIZE, 442, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rack table and item table take 226 and 151 pixels of height; the + and - column is
        // aligned to the bottom of the upper block, level with the item table, with 18 pixels
        // between the two buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup (layout.createSequentialGroup()
                .addContainerGap()
                .addGroup (layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup (layout.createSequentialGroup()
                        .addGroup (layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent (filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent (filterButton)
                            .addComponent (filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent (jScrollPane2, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent (siteRackPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (jScrollPane1, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
                    .addGroup (layout.createSequentialGroup()
                        .addComponent (plusButton)
                        .addGap(18, 18, 18)
                        .addComponent (minusButton)))
                .addGap(15, 15, 15)
                .addGroup (layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent (saveButton)
                    .addComponent (editButton)
                    .addComponent (addButton)
                    .addComponent (cancelButton)
                    .addComponent (deleteButton))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        // Binds the group members not yet bound, including the rack selection link, then sizes the
        // window.
        bindingGroup.bind();
        pack();
    }

    /**
     * Opens the item lookup and, once setVisible returns, adds one Itemrack per key in the
     * dialog's key list to the selected rack. A non-null getPrimaryKey is the condition for
     * reading that list. Example: choosing items I1 and I2 adds two new links, each pointing to
     * the rack and one item, to the table and to the rack.
     */
    private void plusButtonActionPerformed (ActionEvent evt) {
        Rack rack = (Rack) fetchEntityFromList();
        ItemDialog dialog = new ItemDialog (null, null, entityManager);
        dialog.loadData();
        dialog.setVisible (true);
        if (dialog.getPrimaryKey() != null) {
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i ++) {
                // find returns null for a key that has no Item row, and that null is then stored
                // as the link's item.
                Item item = entityManager.find (Item.class, dialog.getPrimaryKeyList().get (i));
                Itemrack itemrack = new Itemrack();
                itemrack.setRackID (rack);
                itemrack.setItemCode (item);
                // Both lists get the link: itemRackList so the table shows it at once, and the
                // rack's collection so it is still there when rowSelectionChanged rebuilds the
                // table from it. Nothing is persisted at this point.
                itemRackList.add (itemrack);
                rack.getItemrackList().add (itemrack);
            }
        }
    }

    private void minusButtonActionPerformed (ActionEvent evt) {
        // getSelectedRow returns -1 when no row is selected; in that case the code only shows a
        // message and returns focus to the item table.
        if (itemRackTable.getSelectedRow() != -1) {
            Rack rack = (Rack)fetchEntityFromList();
            // The selected view row is converted to a model index, so the right element is taken
            // even when the table view is sorted.
            Itemrack itemrack = itemRackList.get (itemRackTable.convertRowIndexToModel(itemRackTable.getSelectedRow()));
            // The link is removed from the rack's collection and from the table list first, then
            // from the persistence context; JPA's remove acts on managed entities and ignores new
            // ones, so a link added by + and not yet saved only leaves the two lists.
            rack.getItemrackList().remove (itemrack);
            itemRackList.remove (itemrack);
            entityManager.remove (itemrack);
        }
        else {
            JOptionPane.showMessageDialog(this, "No item selected ");
            itemRackTable.requestFocusInWindow();
        }
    }

    private void filterButtonActionPerformed (ActionEvent evt) {
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Takes the new Rack created by the base and sets its site to the logged-in user's site, so a
     * new rack matches the rows performFilter shows.
     */
    @Override
    protected Object performAdd (ActionEvent evt) {
        Rack rack = (Rack) super.performAdd (evt);
        rack.setSiteCode (LoginInfo.getUser().getSiteCode());
        return rack;
    }

    /**
     * The query here uses neither filter control: it always reloads the racks whose siteCode
     * equals the user's site, then passes the event on to the base. Clearing and adding in place
     * keeps the bound list instance; evt is null when called from the constructor.
     */
    @Override
    protected void performFilter (ActionEvent evt) {
        Query query = entityManager.createQuery ("SELECT r FROM Rack r WHERE r.siteCode =  :site ");
        query.setParameter ("site", LoginInfo.getUser().getSiteCode());
        rackList.clear();
        rackList.addAll (query.getResultList());
        super.performFilter (evt);
    }

    /**
     * Rebuilds the item table from the newly selected rack's own collection; with no selection the
     * rack is null and the table stays empty. Example: moving from a rack with three links to one
     * with none clears three rows and adds none. The base's handling runs afterwards.
     */
    @Override
    protected void rowSelectionChanged() {
        Rack rack = (Rack) fetchEntityFromList();
        itemRackList.clear();
        if (rack != null) {
            itemRackList.addAll (rack.getItemrackList());
        }
        super.rowSelectionChanged();
    }
}
