/*
 * Builds the main application window: a maximized frame whose desktop pane hosts master,
 * transaction and report forms, opened from a menu bar. At construction it creates one JPA
 * EntityManager that lookups, report calls and the login state all share, prefixes every menu
 * entry with a "[n] " index and mnemonic, reconciles the program version with the stored System
 * row, and then demands a modal login before the window appears. Most menu handlers go through
 * showMenu, which instantiates a form class reflectively and titles it from the clicked item's
 * text minus that prefix. Other handlers prompt with JOptionPane and call ReportLoader directly.
 * After login, setMenuEnabled enables each item whose label, with the prefix removed, matches a
 * "<label> - View" right in LoginInfo, so menu texts, prefixes and right names must stay in step.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Area;
import entity.Site;
import entity.Transactiontype;
import entity.User;

import form.master.AreaPriceMaster;
import form.master.CurrencyMaster;
import form.master.ItemMaster;
import form.master.ItemgroupMaster;
import form.master.MainareaMaster;
import form.master.ProjectMaster;
import form.master.SiteMaster;
import form.master.SiteRackMaster;
import form.master.TransactionTypeMaster;
import form.master.UnitofmeasureMaster;
import form.report.CustomerTransaction;
import form.report.DailySalesBySite;
import form.report.Expenses;
import form.report.FinancialStatement2;
import form.report.Intransit;
import form.report.InventoryWithCost;
import form.report.Payable;
import form.report.RackFinder;
import form.report.Receivable;
import form.report.Returns;
import form.report.SalesByGroupSummary;
import form.report.SalesByItem;
import form.report.SalesItem;
import form.report.SalesmanSales;
import form.report.SupplierTransaction;
import form.transaction.AdjustmentEntry;
import form.transaction.BeginningBalanceEntry;
import form.transaction.CounterEntry;
import form.transaction.MemoEntry;
import form.transaction.MemoEntryReceiving;
import form.transaction.PaymentEntry;
import form.transaction.SalesOrderEntry;
import form.transaction.ReceivingEntry;
import form.transaction.ReceivingReturnEntry;
import form.transaction.RequestEntry;
import form.transaction.ReservationEntry;
import form.transaction.SalesEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * Window that owns the desktop where forms open. Closing it ends the process (EXIT_ON_CLOSE).
 * Pressing and then dragging on the frame's own surface moves the whole window, using the point
 * field and the two mouse handlers.
 */
public class MainMDI extends JFrame {
    /**
     * Offset, inside the frame, of the last mouse press. formMousePressed writes it and
     * formMouseDragged subtracts it, so the window keeps the same spot under the cursor while
     * dragged.
     */
    private Point point = new java.awt.Point();
    /**
     * Every menu, submenu and item that loadShortcuts relabels, in the order visited, with a
     * submenu's children ahead of the submenu itself. setMenuEnabled walks this list, so it gates
     * no items until loadShortcuts has run.
     */
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    /**
     * Caption base. The constructor appends " Ver " and the version to it, and the About box shows
     * it.
     */
    private String title = "Northwind Trading by Contoso";
    /**
     * Program version that checkVer compares with the stored System row after removing dots, so it
     * must hold only digits and dots. It is also written into that row when the program is newer.
     */
    private final String version = "3.68";
    /**
     * Address opened by the Website item, and by checkVer when the database requires a newer
     * program.
     */
    private final String website = "http://contoso.example/northwind-trading";
    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JMenuItem DailySalesBySiteMenuItem;
    private javax.swing.JMenuItem incomeStatementMenuItem;
    private javax.swing.JMenuItem ShipperMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem adjustmentMenuItem;
    private javax.swing.JMenuItem agingMenuItem;
    /**
     * Its selected state is tied both ways to the frame's alwaysOnTop property by a binding made
     * in initComponents, so it needs no action listener.
     */
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem areaMenu;
    private javax.swing.JMenuItem areaPriceMenu;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem beginningBalanceMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem checksMenuItem;
    private javax.swing.JMenuItem counterReceiptMenuItem;
    private javax.swing.JMenuItem receivableReportMenuItem;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem customerPriceMenuItem;
    private javax.swing.JMenuItem customerTransactionsMenuItem;
    private javax.swing.JMenuItem deliveriesMenuItem;
    /**
     * Parent of every internal form opened by showMenu. Forms are added and shown here; this class
     * never removes them.
     */
    private javax.swing.JDesktopPane desktopPane;
    private javax.swing.JMenuItem discountMenuItem;
    /**
     * The single EntityManager for the window, created in initComponents from the "PU" persistence
     * unit. It is passed to lookups, to ReportLoader and to LoginInfo.setUser, and its
     * transactions wrap the version and password writes in this class.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenuItem expenseReportMenuItem;
    private javax.swing.JMenuItem expenseSummaryMenuItem;
    private javax.swing.JMenuItem expensesMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu financialsMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryAllMenuItem;
    private javax.swing.JMenuItem inventoryAllMenuItem1;
    private javax.swing.JMenu inventoryMenu;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem itemGroupMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem10;
    private javax.swing.JMenuItem jMenuItem11;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JMenuItem jMenuItem9;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenuItem mainareamenu;
    private javax.swing.JMenu mastersMenu;
    private javax.swing.JMenuItem memoMenuItem;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem officialReceiptMenuItem;
    private javax.swing.JMenuItem payableMenuItem;
    private javax.swing.JMenuItem payableReportMenuItem;
    private javax.swing.JMenuItem projectAreaMenu;
    private javax.swing.JMenuItem purchaseOrderMenuItem;
    private javax.swing.JMenu purchasingMenu;
    private javax.swing.JMenuItem rackFinderMenuItem;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem requestMenuItem;
    private javax.swing.JMenuItem returnMenuItem;
    private javax.swing.JMenuItem returnToSupplierMenuItem;
    private javax.swing.JMenuItem returnsMenuItem;
    private javax.swing.JMenuItem salesAgentMenuItem;
    private javax.swing.JMenu salesMenu;
    private javax.swing.JMenuItem salesMenuItem;
    private javax.swing.JMenuItem salesmanSalesMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    private javax.swing.JMenuItem siteMenuIte;
    /**
     * Makes the five look-and-feel radio items mutually exclusive; Nimbus starts selected.
     */
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem supplierMemoMenuItem;
    private javax.swing.JMenuItem supplierMenuItem;
    private javax.swing.JMenuItem supplierTransactionsMenuItem;
    /**
     * System rows read once at startup. checkVer uses only the first element and inserts a row
     * when the list is empty.
     */
    private List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JMenu transactionSalesMenu;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenuItem transferOutMenuItem;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    /**
     * Shows "Not logged in" until a login succeeds, then the user code and the user entity's text.
     */
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    private javax.swing.ButtonGroup windowButtonGroup;
    /**
     * Holds the always-on-top binding, which becomes active when bind() is called at the end of
     * initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    /**
     * Startup runs in a fixed order: UI defaults, then components and database (any failure there
     * exits), then menu numbering, the version check and the modal login. loadShortcuts must
     * follow initComponents because it reads the built menus. It must also precede login, because
     * setMenuEnabled depends on the list and the "[n] " labels it produces. checkVer runs before
     * login so that an outdated program exits before anyone signs in. The window is not yet
     * visible, so the login dialog appears on its own.
     */
    public MainMDI() {
        // These UI defaults are set before any component exists, so the components built in
        // initComponents read them: disabled text black and disabled menu item text gray.
        UIManager.put("nimbusDisabledText", Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background",  Color.BLACK);
        // The icon load and initComponents share one guard. initComponents opens the database and
        // runs the System query, so an unreachable server surfaces here as an exception.
        try
        {
            setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_1.png"))).getImage());
            initComponents();
        }
        catch(Exception e)
        {
            // Every exception from the guarded block gets this same message, and the process ends
            // with status 0.
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            System.exit(0);
        }
        loadShortcuts();
        checkVer();
        // Set after checkVer, which may already have ended the process.
        this.setTitle(title + " Ver " + version);
        // Returns only after a successful login; cancelling the dialog exits the process.
        login();
        
    }
        /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        skinsButtonGroup = new javax.swing.ButtonGroup();
        // In a GUI builder at design time no database is touched: the manager and query stay null
        // and the list is empty. At run time the factory is built and the query runs at once, so
        // connection errors are thrown from inside initComponents.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        // The result list is read here once; later inserts into the table are not seen by
        // checkVer.
        systemList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : systemQuery.getResultList();
        windowButtonGroup = new javax.swing.ButtonGroup();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        desktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        transactionSalesMenu = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        salesMenuItem = new javax.swing.JMenuItem();
        returnMenuItem = new javax.swing.JMenuItem();
        purchasingMenu = new javax.swing.JMenu();
        purchaseOrderMenuItem = new javax.swing.JMenuItem();
        receivingTransactionMenuItem = new javax.swing.JMenuItem();
        inventoryMenu = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        requestMenuItem = new javax.swing.JMenuItem();
        transferOutMenuItem = new javax.swing.JMenuItem();
        adjustmentMenuItem = new javax.swing.JMenuItem();
        beginningBalanceMenuItem = new javax.swing.JMenuItem();
        returnToSupplierMenuItem = new javax.swing.JMenuItem();
        financialsMenu = new javax.swing.JMenu();
        supplierMemoMenuItem = new javax.swing.JMenuItem();
        expensesMenuItem = new javax.swing.JMenuItem();
        payableMenuItem = new javax.swing.JMenuItem();
        memoMenuItem = new javax.swing.JMenuItem();
        counterReceiptMenuItem = new javax.swing.JMenuItem();
        officialReceiptMenuItem = new javax.swing.JMenuItem();
        mastersMenu = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        itemMenuItem = new javax.swing.JMenuItem();
        itemGroupMenuItem = new javax.swing.JMenuItem();
        unitOfMeasureMenuItem = new javax.swing.JMenuItem();
        discountMenuItem = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem9 = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        supplierMenuItem = new javax.swing.JMenuItem();
        salesMenu = new javax.swing.JMenu();
        customerMenuItem = new javax.swing.JMenuItem();
        customerPriceMenuItem = new javax.swing.JMenuItem();
        salesAgentMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        mainareamenu = new javax.swing.JMenuItem();
        areaMenu = new javax.swing.JMenuItem();
        areaPriceMenu = new javax.swing.JMenuItem();
        projectAreaMenu = new javax.swing.JMenuItem();
        siteMenuIte = new javax.swing.JMenuItem();
        bankMenuItem = new javax.swing.JMenuItem();
        ShipperMenuItem = new javax.swing.JMenuItem();
        termsMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        systemMenu = new javax.swing.JMenu();
        userAccountMenuItem = new javax.swing.JMenuItem();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        transactionTypeMenuItem = new javax.swing.JMenuItem();
        reportsMenu = new javax.swing.JMenu();
        jMenu3 = new javax.swing.JMenu();
        receivingMenuItem = new javax.swing.JMenuItem();
        payableReportMenuItem = new javax.swing.JMenuItem();
        supplierTransactionsMenuItem = new javax.swing.JMenuItem();
        inventoryMenuItem = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        deliveriesMenuItem = new javax.swing.JMenuItem();
        checksMenuItem = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        salesmanSalesMenuItem = new javax.swing.JMenuItem();
        DailySalesBySiteMenuItem = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();
        jMenuItem10 = new javax.swing.JMenuItem();
        jMenuItem11 = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        receivableReportMenuItem = new javax.swing.JMenuItem();
        agingMenuItem = new javax.swing.JMenuItem();
        customerTransactionsMenuItem = new javax.swing.JMenuItem();
        returnsMenuItem = new javax.swing.JMenuItem();
        jMenu5 = new javax.swing.JMenu();
        expenseReportMenuItem = new javax.swing.JMenuItem();
        expenseSummaryMenuItem = new javax.swing.JMenuItem();
        incomeStatementMenuItem = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        rackFinderMenuItem = new javax.swing.JMenuItem();
        inventoryAllMenuItem = new javax.swing.JMenuItem();
        inventoryAllMenuItem1 = new javax.swing.JMenuItem();
        settingsMenu = new javax.swing.JMenu();
        skinsMenu = new javax.swing.JMenu();
        metalRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        nimbusRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        CDEMotifRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsClassicRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        alwaysOnTopMenuItem = new javax.swing.JCheckBoxMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        // Closing the frame ends the process, the same as the Exit item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Press and drag listeners on the frame itself implement window dragging, together with
        // the point field.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        statusPanel.setFont(new java.awt.Font("sansserif", 0, 10));

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(userLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(userLabel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The desktop pane has no children at build time. Its vertical gap gives a preferred
        // height of 218 that can grow without limit, so packing leaves room for forms.
        javax.swing.GroupLayout desktopPaneLayout = new javax.swing.GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 218, Short.MAX_VALUE)
        );

        menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        menuBar.setPreferredSize(new java.awt.Dimension(200, 25));

        // Menu texts set from here on matter at run time. loadShortcuts prefixes them, and
        // setMenuEnabled derives right names from them, so renaming an item changes which "<text>
        // - View" right it needs.
        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        // loadShortcuts replaces this mnemonic. Exit is the third numbered entry of File, since
        // separators are not counted, so it becomes "[3] Exit" with mnemonic '3'.
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        // This top menu and the Sales submenu under Masters both read "Sales". Both are JMenus,
        // which setMenuEnabled never gates, so only the item labelled Sales just below uses the
        // "Sales - View" right.
        transactionSalesMenu.setText("Sales");

        // Labelled Quotation, but its handler opens SalesOrderEntry. Its right is "Quotation -
        // View".
        jMenuItem3.setText("Quotation");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        transactionSalesMenu.add(jMenuItem3);

        salesMenuItem.setText("Sales");
        salesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesMenuItemActionPerformed(evt);
            }
        });
        transactionSalesMenu.add(salesMenuItem);

        returnMenuItem.setText("Return");
        returnMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnMenuItemActionPerformed(evt);
            }
        });
        transactionSalesMenu.add(returnMenuItem);

        menuBar.add(transactionSalesMenu);

        purchasingMenu.setText("Purchases");

        purchaseOrderMenuItem.setText("Purchase Order");
        purchaseOrderMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseOrderMenuItemActionPerformed(evt);
            }
        });
        purchasingMenu.add(purchaseOrderMenuItem);

        receivingTransactionMenuItem.setText("Receiving Report");
        receivingTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingTransactionMenuItemActionPerformed(evt);
            }
        });
        purchasingMenu.add(receivingTransactionMenuItem);

        menuBar.add(purchasingMenu);

        inventoryMenu.setText("Inventory");

        jMenuItem1.setText("Reservation");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        inventoryMenu.add(jMenuItem1);

        requestMenuItem.setText("Request");
        requestMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                requestMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(requestMenuItem);

        transferOutMenuItem.setText("Transfer");
        transferOutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferOutMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(transferOutMenuItem);

        adjustmentMenuItem.setText("Inventory Adjustment");
        adjustmentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                adjustmentMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(adjustmentMenuItem);

        beginningBalanceMenuItem.setText("Beginning Balance");
        beginningBalanceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                beginningBalanceMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(beginningBalanceMenuItem);

        returnToSupplierMenuItem.setText("Return to Supplier");
        returnToSupplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnToSupplierMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(returnToSupplierMenuItem);

        menuBar.add(inventoryMenu);

        financialsMenu.setText("Financials");

        supplierMemoMenuItem.setText("Supplier Memo");
        supplierMemoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMemoMenuItemActionPerformed(evt);
            }
        });
        financialsMenu.add(supplierMemoMenuItem);

        expensesMenuItem.setText("Expenses");
        expensesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expensesMenuItemActionPerformed(evt);
            }
        });
        financialsMenu.add(expensesMenuItem);

        // Shares its label with the Payable report item, so one "Payable - View" right enables
        // both.
        payableMenuItem.setText("Payable");
        payableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItemActionPerformed(evt);
            }
        });
        financialsMenu.add(payableMenuItem);

        memoMenuItem.setText("Customer Memo");
        memoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memoMenuItemActionPerformed(evt);
            }
        });
        financialsMenu.add(memoMenuItem);

        counterReceiptMenuItem.setText("Counter Receipt");
        counterReceiptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                counterReceiptMenuItemActionPerformed(evt);
            }
        });
        financialsMenu.add(counterReceiptMenuItem);

        // Labelled Receivable like the report item under Customer Related Transactions, so one
        // "Receivable - View" right gates both. It opens PaymentEntry in RECEIVABLE mode.
        officialReceiptMenuItem.setText("Receivable");
        officialReceiptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                officialReceiptMenuItemActionPerformed(evt);
            }
        });
        financialsMenu.add(officialReceiptMenuItem);

        menuBar.add(financialsMenu);

        mastersMenu.setText("Masters");

        jMenu2.setText("Item");

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemMenuItem);

        itemGroupMenuItem.setText("Item Group");
        itemGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGroupMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemGroupMenuItem);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(unitOfMeasureMenuItem);

        // Discount opens ItemMaster with true and Item opens it with false: one form class in two
        // modes.
        discountMenuItem.setText("Discount");
        discountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discountMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(discountMenuItem);

        jMenuItem2.setText("Rack");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem2);

        jMenuItem9.setText("Currency");
        jMenuItem9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem9ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem9);

        mastersMenu.add(jMenu2);
        mastersMenu.add(jSeparator3);

        supplierMenuItem.setText("Supplier");
        supplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(supplierMenuItem);

        salesMenu.setText("Sales");

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(customerMenuItem);

        customerPriceMenuItem.setText("Customer Price");
        customerPriceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerPriceMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(customerPriceMenuItem);

        salesAgentMenuItem.setText("Sales Agent");
        salesAgentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesAgentMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(salesAgentMenuItem);

        mastersMenu.add(salesMenu);
        mastersMenu.add(jSeparator1);

        mainareamenu.setText("Main Area");
        mainareamenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mainareamenuActionPerformed(evt);
            }
        });
        mastersMenu.add(mainareamenu);

        areaMenu.setText("Area");
        areaMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                areaMenuActionPerformed(evt);
            }
        });
        mastersMenu.add(areaMenu);

        areaPriceMenu.setText("Main Area Price");
        areaPriceMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                areaPriceMenuActionPerformed(evt);
            }
        });
        mastersMenu.add(areaPriceMenu);

        projectAreaMenu.setText("Project Area");
        projectAreaMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectAreaMenuActionPerformed(evt);
            }
        });
        mastersMenu.add(projectAreaMenu);

        siteMenuIte.setText("Site");
        siteMenuIte.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                siteMenuIteActionPerformed(evt);
            }
        });
        mastersMenu.add(siteMenuIte);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);

        ShipperMenuItem.setText("Shipper");
        ShipperMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ShipperMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(ShipperMenuItem);

        termsMenuItem.setText("Terms");
        termsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                termsMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(termsMenuItem);
        mastersMenu.add(jSeparator2);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        transactionTypeMenuItem.setText("Transaction Type");
        transactionTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem);

        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        reportsMenu.setText("Reports");

        jMenu3.setText("Purchases");

        receivingMenuItem.setText("Receiving");
        receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(receivingMenuItem);

        payableReportMenuItem.setText("Payable");
        payableReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableReportMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(payableReportMenuItem);

        supplierTransactionsMenuItem.setText("Supplier Transactions");
        supplierTransactionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierTransactionsMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(supplierTransactionsMenuItem);

        reportsMenu.add(jMenu3);

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryMenuItem);

        // Year End Inventory opens the InventoryWithCost report form.
        jMenuItem5.setText("Year End Inventory");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        reportsMenu.add(jMenuItem5);

        deliveriesMenuItem.setText("Deliveries");
        deliveriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(deliveriesMenuItem);

        checksMenuItem.setText("Checks");
        checksMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checksMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(checksMenuItem);

        jMenu1.setText("Sales Reports");

        salesmanSalesMenuItem.setText("Salesman Sales");
        salesmanSalesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesmanSalesMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(salesmanSalesMenuItem);

        DailySalesBySiteMenuItem.setText("Daily Sales By Site");
        DailySalesBySiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DailySalesBySiteMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(DailySalesBySiteMenuItem);

        // Labels and form classes differ in this group: this item's handler opens SalesByItem,
        // while "Sales By Item" below opens SalesItem. Check the handler before editing either
        // one.
        jMenuItem6.setText("Sales By Group");
        jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem6);

        jMenuItem7.setText("Sales By Group Summary");
        jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem7);

        jMenuItem8.setText("Sales By Item");
        jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem8);

        jMenuItem10.setText("Sales Per Customer Type");
        jMenuItem10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem10ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem10);

        jMenuItem11.setText("Top 20 Customers");
        jMenuItem11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem11ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem11);

        reportsMenu.add(jMenu1);

        jMenu4.setText("Customer Related Transactions");

        receivableReportMenuItem.setText("Receivable");
        receivableReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivableReportMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(receivableReportMenuItem);

        agingMenuItem.setText("Aging");
        agingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agingMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(agingMenuItem);

        customerTransactionsMenuItem.setText("Customer Transactions");
        customerTransactionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerTransactionsMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(customerTransactionsMenuItem);

        returnsMenuItem.setText("Returns");
        returnsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnsMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(returnsMenuItem);

        reportsMenu.add(jMenu4);

        jMenu5.setText("Expense Reports");

        expenseReportMenuItem.setText("Expense Report");
        expenseReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expenseReportMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(expenseReportMenuItem);

        expenseSummaryMenuItem.setText("Expense Summary");
        expenseSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expenseSummaryMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(expenseSummaryMenuItem);

        incomeStatementMenuItem.setText("Income Statement");
        incomeStatementMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                incomeStatementMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(incomeStatementMenuItem);

        // Intransit sits in the Expense Reports submenu and opens the Intransit report form.
        jMenuItem4.setText("Intransit");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        jMenu5.add(jMenuItem4);

        reportsMenu.add(jMenu5);

        rackFinderMenuItem.setText("Rack Finder");
        rackFinderMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rackFinderMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(rackFinderMenuItem);

        // Inventory All and the Pending POs item after it call ReportLoader directly instead of
        // opening a form.
        inventoryAllMenuItem.setText("Inventory All");
        inventoryAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAllMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryAllMenuItem);

        inventoryAllMenuItem1.setText("Pending POs");
        inventoryAllMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAllMenuItem1ActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryAllMenuItem1);

        menuBar.add(reportsMenu);

        settingsMenu.setText("Settings");

        skinsMenu.setText("Skins");

        // Every skin item shares skinChanged, which passes the item's text to setSkin. After
        // loadShortcuts that text carries a "[n] " prefix, and setSkin copes with it by testing
        // containment.
        skinsButtonGroup.add(metalRadioButtonMenuItem);
        metalRadioButtonMenuItem.setText("Metal");
        metalRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(metalRadioButtonMenuItem);

        skinsButtonGroup.add(nimbusRadioButtonMenuItem);
        // Starts selected to match the look and feel that main tries to install first.
        nimbusRadioButtonMenuItem.setSelected(true);
        nimbusRadioButtonMenuItem.setText("Nimbus");
        nimbusRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(nimbusRadioButtonMenuItem);

        skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
        CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
        CDEMotifRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(CDEMotifRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsRadioButtonMenuItem);
        WindowsRadioButtonMenuItem.setText("Windows");
        WindowsRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
        WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
        WindowsClassicRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsClassicRadioButtonMenuItem);

        settingsMenu.add(skinsMenu);

        alwaysOnTopMenuItem.setText("Always on Top");
        // READ_WRITE keeps the frame's alwaysOnTop property and the checkbox in step both ways:
        // ticking the item sets the property, and a change to the property updates the tick.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        settingsMenu.add(alwaysOnTopMenuItem);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(187, Short.MAX_VALUE))
            .addComponent(desktopPane)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(desktopPane)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        bindingGroup.bind();

        // Sizes the frame from preferred sizes; main maximizes it afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Besides this menu item, login on cancel and checkVer on an outdated program reach this
     * handler through exitMenuItem.doClick. It exits at once, without closing the EntityManager.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
       System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    /**
     * Goes straight to a new login dialog. The previous user stays in LoginInfo until a new login
     * succeeds, and cancelling exits the program.
     */
    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logoutMenuItemActionPerformed
       login();
    }//GEN-LAST:event_logoutMenuItemActionPerformed

    /**
     * Most handlers below only pass a form class to showMenu. The form's title comes from the
     * clicked item's text, so the class name and the label need not agree.
     */
    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAccountMenuItemActionPerformed
       showMenu(form.master.UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesMenuItemActionPerformed
       showMenu(form.master.SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed

    private void supplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMenuItemActionPerformed
       showMenu(form.master.SupplierMaster.class, evt);
    }//GEN-LAST:event_supplierMenuItemActionPerformed

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accessGroupMenuItemActionPerformed
       showMenu(form.master.UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed

    /**
     * The source is one of the five skin radio items, the only components wired to this handler,
     * so the cast holds.
     */
    private void skinChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_skinChanged
        setSkin(((JRadioButtonMenuItem) evt.getSource()).getText());
    }//GEN-LAST:event_skinChanged

    private void purchaseOrderMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseOrderMenuItemActionPerformed
        showMenu(form.transaction.PurchaseEntry.class, evt);
    }//GEN-LAST:event_purchaseOrderMenuItemActionPerformed

    private void receivingTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingTransactionMenuItemActionPerformed
        // ReceivingEntry opens in Receiving mode here and in Voucher mode from the Expenses item.
        // showMenu finds the constructor by the class of the mode value.
        showMenu(form.transaction.ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Receiving);
    }//GEN-LAST:event_receivingTransactionMenuItemActionPerformed

    private void termsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_termsMenuItemActionPerformed
        showMenu(form.master.TermsMaster.class, evt);
    }//GEN-LAST:event_termsMenuItemActionPerformed

    private void customerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerMenuItemActionPerformed
        showMenu(form.master.CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItemActionPerformed

    private void receivingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingMenuItemActionPerformed
        showMenu(form.report.Receiving.class, evt);
    }//GEN-LAST:event_receivingMenuItemActionPerformed

    private void deliveriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deliveriesMenuItemActionPerformed
        showMenu(form.report.Deliveries.class, evt);
    }//GEN-LAST:event_deliveriesMenuItemActionPerformed

    private void bankMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bankMenuItemActionPerformed
        showMenu(form.master.BankMaster.class, evt);
    }//GEN-LAST:event_bankMenuItemActionPerformed

    private void returnMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnMenuItemActionPerformed
        showMenu(form.transaction.ReturnEntry.class, evt);
    }//GEN-LAST:event_returnMenuItemActionPerformed

    private void ShipperMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ShipperMenuItemActionPerformed
        showMenu(form.master.ShipperMaster.class, evt);
    }//GEN-LAST:event_ShipperMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    /**
     * Desktop browsing can fail, for example with an UnsupportedOperationException where the
     * platform has no browse support. The message is shown and the program carries on.
     */
    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_websiteMenuItemActionPerformed
        try {
            java.awt.Desktop.getDesktop().browse(URI.create(website));
        } catch(Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed

    private void salesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesMenuItemActionPerformed
        // Opens SalesEntry with its DR form function as the constructor argument.
        showMenu(form.transaction.SalesEntry.class, evt, SalesEntry.FormFunction.DR);
    }//GEN-LAST:event_salesMenuItemActionPerformed

    private void transferOutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferOutMenuItemActionPerformed
        showMenu(form.transaction.TransferEntry2.class, evt);
    }//GEN-LAST:event_transferOutMenuItemActionPerformed

    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItemActionPerformed
        showMenu(form.report.Inventory.class, evt);
    }//GEN-LAST:event_inventoryMenuItemActionPerformed

    private void customerPriceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerPriceMenuItemActionPerformed
        showMenu(form.master.CustomeritemMaster.class, evt);
    }//GEN-LAST:event_customerPriceMenuItemActionPerformed

    private void officialReceiptMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_officialReceiptMenuItemActionPerformed
        showMenu(form.transaction.PaymentEntry.class, evt, PaymentEntry.FormFunction.RECEIVABLE);
    }//GEN-LAST:event_officialReceiptMenuItemActionPerformed

    private void checksMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checksMenuItemActionPerformed
        showMenu(form.report.Checks.class, evt);
    }//GEN-LAST:event_checksMenuItemActionPerformed

    private void receivableReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivableReportMenuItemActionPerformed
        showMenu(Receivable.class, evt);
    }//GEN-LAST:event_receivableReportMenuItemActionPerformed

    /**
     * Records where the press landed relative to the frame's top-left corner.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        point.x = evt.getX();
        point.y = evt.getY();
    }//GEN-LAST:event_formMousePressed

    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        Point p = getLocation();
        // Moves the frame by the cursor's shift since the press. Example: frame at (100,100),
        // press at (10,5), drag event at (30,12) moves the frame to (120,107).
        setLocation(p.x+evt.getX()-point.x, p.y+evt.getY()-point.y);
    }//GEN-LAST:event_formMouseDragged

    private void siteMenuIteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_siteMenuIteActionPerformed
        showMenu(SiteMaster.class, evt);
    }//GEN-LAST:event_siteMenuIteActionPerformed

    private void payableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItemActionPerformed
        // Same PaymentEntry class as the Receivable item, opened in PAYABLE mode.
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.PAYABLE);
    }//GEN-LAST:event_payableMenuItemActionPerformed

    private void salesAgentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesAgentMenuItemActionPerformed
        showMenu(form.master.SalesmanMaster.class, evt);
    }//GEN-LAST:event_salesAgentMenuItemActionPerformed

    private void areaMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_areaMenuActionPerformed
        showMenu(form.master.AreaMaster.class, evt);
    }//GEN-LAST:event_areaMenuActionPerformed

    private void counterReceiptMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_counterReceiptMenuItemActionPerformed
        showMenu(CounterEntry.class, evt);
    }//GEN-LAST:event_counterReceiptMenuItemActionPerformed

    /**
     * Collects a required Site and an optional Area with two BaseLookup fields that share this
     * window's EntityManager, then asks ReportLoader for the aging report. Only JRException is
     * caught; other runtime exceptions from the lookups or the report call go to the event thread.
     */
    private void agingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agingMenuItemActionPerformed
        try {
            BaseLookup site = new BaseLookup();
            site.setLookupType(BaseLookup.LookupType.Site);
            site.setEntityManager(entityManager);
            BaseLookup area = new BaseLookup();
            area.setLookupType(BaseLookup.LookupType.Area);
            area.setEntityManager(entityManager);
            JOptionPane jop = new JOptionPane(new Object[]{new javax.swing.JLabel("Enter Site: "),site, new javax.swing.JLabel("Enter Area: "),area},
                                             javax.swing.JOptionPane.INFORMATION_MESSAGE,
                                             javax.swing.JOptionPane.OK_CANCEL_OPTION);
            javax.swing.JDialog dialog = jop.createDialog("Aging");
            // The dialog is modal: setVisible blocks until it closes, after which getValue tells
            // how it was closed.
            dialog.setVisible(true);
            // Closing from the title bar leaves the value null, and Cancel gives CANCEL_OPTION, so
            // only OK with no site chosen gets this warning. The prompt is not reopened
            // afterwards.
            if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION) && site.getEntity()==null)
                JOptionPane.showMessageDialog(this, "Please select Site");
            else if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
            {
                // The site code is passed as is; the area code only when an area was chosen,
                // otherwise null.
                ReportLoader.showAging(((Site)site.getEntity()).getSiteCode(),
                        (area.getEntity()==null?null:((Area)area.getEntity()).getAreaCode()),
                        entityManager);
            }
        }
        catch(JRException ex)
        {
            // A report error is shown as a message, and the aging dialog is not reopened.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_agingMenuItemActionPerformed

    private void memoMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_memoMenuItemActionPerformed
        showMenu(MemoEntry.class, evt);
    }//GEN-LAST:event_memoMenuItemActionPerformed

    private void adjustmentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_adjustmentMenuItemActionPerformed
        showMenu(AdjustmentEntry.class, evt);
    }//GEN-LAST:event_adjustmentMenuItemActionPerformed

    private void transactionTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transactionTypeMenuItemActionPerformed
        showMenu(TransactionTypeMaster.class, evt);
    }//GEN-LAST:event_transactionTypeMenuItemActionPerformed

    private void customerTransactionsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerTransactionsMenuItemActionPerformed
        showMenu(CustomerTransaction.class, evt);
    }//GEN-LAST:event_customerTransactionsMenuItemActionPerformed

    private void requestMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_requestMenuItemActionPerformed
        showMenu(RequestEntry.class, evt);
    }//GEN-LAST:event_requestMenuItemActionPerformed

    private void expensesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expensesMenuItemActionPerformed
        // The Expenses entry form is ReceivingEntry in Voucher mode, not a separate class.
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Voucher);
    }//GEN-LAST:event_expensesMenuItemActionPerformed

    private void returnsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnsMenuItemActionPerformed
        showMenu(Returns.class, evt);
    }//GEN-LAST:event_returnsMenuItemActionPerformed

    private void payableReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableReportMenuItemActionPerformed
        showMenu(Payable.class, evt);
    }//GEN-LAST:event_payableReportMenuItemActionPerformed

    private void supplierMemoMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMemoMenuItemActionPerformed
        showMenu(MemoEntryReceiving.class, evt);
    }//GEN-LAST:event_supplierMemoMenuItemActionPerformed

    private void supplierTransactionsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierTransactionsMenuItemActionPerformed
        showMenu(SupplierTransaction.class, evt);
    }//GEN-LAST:event_supplierTransactionsMenuItemActionPerformed

    private void salesmanSalesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanSalesMenuItemActionPerformed
        showMenu(SalesmanSales.class, evt);
    }//GEN-LAST:event_salesmanSalesMenuItemActionPerformed

    private void beginningBalanceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_beginningBalanceMenuItemActionPerformed
        showMenu(BeginningBalanceEntry.class, evt);
    }//GEN-LAST:event_beginningBalanceMenuItemActionPerformed

    private void returnToSupplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnToSupplierMenuItemActionPerformed
        // The constructor argument is the Transactiontype found by primary key "RZ". If no such
        // row exists, find returns null and showMenu falls back to the no-argument constructor.
        showMenu(ReceivingReturnEntry.class, evt, entityManager.find(Transactiontype.class, "RZ"));
    }//GEN-LAST:event_returnToSupplierMenuItemActionPerformed

    private void DailySalesBySiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DailySalesBySiteMenuItemActionPerformed
        showMenu(DailySalesBySite.class, evt);
    }//GEN-LAST:event_DailySalesBySiteMenuItemActionPerformed

    private void expenseReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expenseReportMenuItemActionPerformed
        showMenu(Expenses.class, evt);
    }//GEN-LAST:event_expenseReportMenuItemActionPerformed

    private void areaPriceMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_areaPriceMenuActionPerformed
        showMenu(AreaPriceMaster.class, evt);
    }//GEN-LAST:event_areaPriceMenuActionPerformed

    /**
     * Prompts for a date range, with both ends set to today, and on OK runs the expense summary
     * through ReportLoader. Report failures are only logged, so the user sees nothing when one
     * occurs.
     */
    private void expenseSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expenseSummaryMenuItemActionPerformed
        JDateChooser retrievalDateField = new JDateChooser();
        retrievalDateField.setDateFormatString("MM/dd/yyyy");
        retrievalDateField.setDate(new Date());

        JDateChooser retrievalDateToField = new JDateChooser();
        retrievalDateToField.setDateFormatString("MM/dd/yyyy");
        retrievalDateToField.setDate(new Date());

        JOptionPane jop = new JOptionPane(new Object[]{new javax.swing.JLabel("From: "),retrievalDateField,new javax.swing.JLabel("To: "),retrievalDateToField},
                                         javax.swing.JOptionPane.INFORMATION_MESSAGE,
                                         javax.swing.JOptionPane.OK_CANCEL_OPTION);
        javax.swing.JDialog dialog = jop.createDialog("Expense Summary");
        // The packed dialog is widened to 400 pixels, keeping its packed height, so both date
        // choosers fit.
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);

        if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            try
            {
                ReportLoader.showExpenseSummary(retrievalDateField.getDate(), retrievalDateToField.getDate(), entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }//GEN-LAST:event_expenseSummaryMenuItemActionPerformed

    private void incomeStatementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_incomeStatementMenuItemActionPerformed
        showMenu(FinancialStatement2.class, evt);
    }//GEN-LAST:event_incomeStatementMenuItemActionPerformed

    private void mainareamenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mainareamenuActionPerformed
        showMenu(MainareaMaster.class, evt);
    }//GEN-LAST:event_mainareamenuActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        showMenu(ReservationEntry.class, evt);
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void discountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discountMenuItemActionPerformed
        // true selects ItemMaster's discount mode. showMenu looks up the constructor by the
        // argument's class, which autoboxing makes Boolean, so the form needs a constructor taking
        // Boolean rather than boolean.
        showMenu(ItemMaster.class, evt, true);
    }//GEN-LAST:event_discountMenuItemActionPerformed

    private void unitOfMeasureMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unitOfMeasureMenuItemActionPerformed
        showMenu(UnitofmeasureMaster.class, evt);
    }//GEN-LAST:event_unitOfMeasureMenuItemActionPerformed

    private void itemGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemGroupMenuItemActionPerformed
        showMenu(ItemgroupMaster.class, evt);
    }//GEN-LAST:event_itemGroupMenuItemActionPerformed

    private void itemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuItemActionPerformed
        // false opens the same form in item mode through the same Boolean constructor.
        showMenu(ItemMaster.class, evt, false);
    }//GEN-LAST:event_itemMenuItemActionPerformed

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        showMenu(SiteRackMaster.class, evt);
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void rackFinderMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rackFinderMenuItemActionPerformed
        showMenu(RackFinder.class, evt);
    }//GEN-LAST:event_rackFinderMenuItemActionPerformed

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
        showMenu(SalesOrderEntry.class, evt);
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    private void projectAreaMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_projectAreaMenuActionPerformed
        showMenu(ProjectMaster.class, evt);
    }//GEN-LAST:event_projectAreaMenuActionPerformed

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem4ActionPerformed
        showMenu(Intransit.class, evt);
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        showMenu(InventoryWithCost.class, evt);
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem6ActionPerformed
        showMenu(SalesByItem.class, evt);
    }//GEN-LAST:event_jMenuItem6ActionPerformed

    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem7ActionPerformed
        showMenu(SalesByGroupSummary.class, evt);
    }//GEN-LAST:event_jMenuItem7ActionPerformed

    private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem9ActionPerformed
        showMenu(CurrencyMaster.class, evt);
    }//GEN-LAST:event_jMenuItem9ActionPerformed

    /**
     * Asks for free search text and passes it to the "InventoryAll" report as the "Search"
     * parameter. An empty field is passed as an empty string.
     */
    private void inventoryAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAllMenuItemActionPerformed
        final JTextField searchField = new JTextField();
        JOptionPane jop = new JOptionPane(new Object[]{new javax.swing.JLabel("Search: "),searchField},
                                         javax.swing.JOptionPane.INFORMATION_MESSAGE,
                                         javax.swing.JOptionPane.OK_CANCEL_OPTION);
        javax.swing.JDialog dialog = jop.createDialog("Inventory All");
        // Focus is requested only once the dialog is showing, and deferred with invokeLater so it
        // runs after the show event has been handled. A request made before the dialog is visible
        // has no effect.
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(final ComponentEvent e) {
                // execute later
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        searchField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);

        if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            // Raw HashMap keyed by parameter name, the form ReportLoader.loadReport takes.
            HashMap map = new HashMap();
            map.put("Search", searchField.getText());

            try
            {
                // Loader errors are logged, not shown, so a failed report gives the user no
                // message.
                ReportLoader.loadReport("InventoryAll", map, entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_inventoryAllMenuItemActionPerformed

    private void inventoryAllMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAllMenuItem1ActionPerformed
        // Pending POs takes no input, so an empty parameter map is passed.
        HashMap map = new HashMap();

        try
        {
            ReportLoader.loadReport("PendingPOs", map, entityManager);
        } catch (JRException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_inventoryAllMenuItem1ActionPerformed

    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
        showMenu(SalesItem.class, evt);
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    private void jMenuItem10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem10ActionPerformed
        // Both choosers start at the current date and time. On OK their values go straight to
        // ReportLoader.showSalesPerCustomerType, and report errors reach only the log.
        final JDateChooser fromDate = new JDateChooser(new Date());
        final JDateChooser toDate = new JDateChooser(new Date());

        JOptionPane jop = new JOptionPane(new Object[]{new javax.swing.JLabel("From Date: "), fromDate,
                                                        new javax.swing.JLabel("To Date: "), toDate},
                                         javax.swing.JOptionPane.INFORMATION_MESSAGE,
                                         javax.swing.JOptionPane.OK_CANCEL_OPTION);
        javax.swing.JDialog dialog = jop.createDialog("Sales per Customer Type");
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(final ComponentEvent e) {
                // execute later
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {}
                });
            }
        });
        dialog.setVisible(true);

        if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            try
            {
                ReportLoader.showSalesPerCustomerType(fromDate.getDate(),
                                                      toDate.getDate(),
                                                      entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        
    }//GEN-LAST:event_jMenuItem10ActionPerformed

    private void jMenuItem11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem11ActionPerformed
        // Same date-range prompt as the sales-per-customer-type report, feeding
        // ReportLoader.showTop20Customers instead.
        final JDateChooser fromDate = new JDateChooser(new Date());
        final JDateChooser toDate = new JDateChooser(new Date());

        JOptionPane jop = new JOptionPane(new Object[]{new javax.swing.JLabel("From Date: "), fromDate,
                                                        new javax.swing.JLabel("To Date: "), toDate},
                                         javax.swing.JOptionPane.INFORMATION_MESSAGE,
                                         javax.swing.JOptionPane.OK_CANCEL_OPTION);
        javax.swing.JDialog dialog = jop.createDialog("Top 20 Customers");
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(final ComponentEvent e) {
                // execute later
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {}
                });
            }
        });
        dialog.setVisible(true);

        if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            try
            {
                ReportLoader.showTop20Customers(fromDate.getDate(), toDate.getDate(), entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_jMenuItem11ActionPerformed

 
    /**
     * @param args the command line arguments
     */
    public static void main( String args[] ) throws InterruptedException, InvocationTargetException {
        // invokeAndWait finishes installing the look and feel on the event thread before the frame
        // is built, so every component is created under it.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Use the Nimbus look and feel if it is installed
                    for ( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels() )
                    {
                        // The first installed look whose name contains "Nimbus" is used. If none
                        // does, or installing it throws, the empty catch keeps the default look.
                        if ( info.getName().contains( "Nimbus" ) )
                        {
                            UIManager.setLookAndFeel(info.getClassName());
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                }

            }
        });

        // Construction runs on the event thread and includes the modal login, so maximizing and
        // setVisible happen only after a successful login.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run()
            {
                MainMDI main = new MainMDI();
                // OR-ing in MAXIMIZED_BOTH keeps any other state bits and maximizes in both
                // directions.
                main.setExtendedState(main.getExtendedState() | MainMDI.MAXIMIZED_BOTH);//sets the size for the MDI
                main.setVisible(true);
            }
        });
    }

    /**
     * Installs the first installed look and feel whose name appears inside the given text, so "[2]
     * Nimbus" matches "Nimbus". When nothing matches, nothing changes and the clicked radio item
     * still stays checked. Failures are only logged.
     */
    private void setSkin(String skin)
    {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            {
                if(skin.contains(info.getName()))
                {
                    UIManager.setLookAndFeel(info.getClassName());
                    // Restyles this frame's whole component tree, including forms open in the
                    // desktop pane. Components created later use the new look by default.
                    SwingUtilities.updateComponentTreeUI(this);
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private void setImage()
    {
       URL url = ClassLoader.getSystemResource("images/icon.png");
       Toolkit kit = Toolkit.getDefaultToolkit();
       Image img = kit.createImage(url);
       this.getFrames()[0].setIconImage(img);
    }
    
    /**
     * Reconciles the program version with the first System row. It creates that row at "1.00" if
     * the table is empty and copies the row's year into LoginInfo. It then stores the program's
     * version when that is higher, accepts an equal one, and ends the program when the stored
     * version is higher.
     */
    private void checkVer()
    {
        if(systemList.isEmpty())
        {
            // The insert runs in its own transaction. The entity is also added to systemList so
            // the code below reads it without querying again.
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }
        
        // Versions compare as integers after the dots are deleted: a fresh row's "1.00" is 100 and
        // this program's "3.68" is 368, so a new database is upgraded at once. Any other character
        // makes parseInt throw. Because checkVer runs outside the constructor's try, that
        // exception leaves the constructor.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer= Integer.parseInt(version.replace(".", ""));
        // The year is copied before any branch, so it is set even on the path that exits.
        LoginInfo.setYear(systemList.get(0).getYear());
        
        if(progVer>dbVer)
        {
            entityManager.getTransaction().begin();
            // The row came from the query and is managed, so its new version is written at commit.
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        }
        else if(dbVer!=progVer)
        {
            // Reached only when the stored version is higher. The user is told, the download
            // address is opened, and the program exits through the Exit item.
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try {
                java.awt.Desktop.getDesktop().browse(URI.create(website));
            } catch(Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            // doClick fires the Exit handler, which calls System.exit, so nothing after this line
            // runs.
            exitMenuItem.doClick();
        }
            
    }
    
     /**
      * Prefixes every menu and item, up to three levels deep, with a "[n] " index, sets the first
      * digit of the index as the mnemonic, and records each entry in menuItems. Numbering restarts
      * at 1 in each menu and submenu, and separators are not JMenuItems, so they take no number.
      * In Masters the twelfth entry reads "[12] System" yet gets mnemonic '1', the same as "[1]
      * Item".
      */
     private void loadShortcuts()
    {
        //loop through all menus and sub menus and relabel for access keys
        Integer count3 = 1;
        // One counter per depth: count1 across the bar, count2 within the current top menu, count3
        // within the current submenu.
        Integer count2 = 1;
        Integer count1 = 1;

        //get components of top menu
        Component[] level1 = menuBar.getComponents();
        for(int i=0;i<level1.length;i++)
        {
            // menuBar.getComponents returns the top menus in bar order.
            if(level1[i] instanceof JMenu)
            {
                //get level 2 menu from top menu
                Component[] level2 = ((JMenu)level1[i]).getMenuComponents();
                for(int j=0;j<level2.length;j++)
                {
                    // A submenu's items are numbered first, then the submenu itself in the check
                    // below, since a JMenu is also a JMenuItem. Entries nested deeper than this
                    // third level are left untouched.
                    if(level2[j] instanceof JMenu)
                   {
                       //get the level 3 menu
                        Component[] level3 = ((JMenu) level2[j]).getMenuComponents();
                        for(int k=0; k<level3.length; k++)
                        {
                            //write menu index
                            if (level3[k] instanceof JMenuItem || level3[k] instanceof JMenu)
                            {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                // An item's action command defaults to its text, so after setText
                                // the command also starts with "[n] ". showMenu and setMenuEnabled
                                // rely on this.
                                menuItems.add(((JMenuItem) level3[k]));
                                
                                count3++;
                            }
                        }
                        // Reset so the next submenu starts again at [1].
                        count3 = 1;
                   }

                    //write menu index
                    if (level2[j] instanceof JMenuItem || level2[j] instanceof JMenu)
                    {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add(((JMenuItem) level2[j]));
                        count2++;
                    }

                }
                // Reset so each top menu starts again at [1].
                count2 = 1;
            }
            //write menu index
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu)
            {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                // Top menus become "[1] File", "[2] Sales" and so on, so Alt with the digit opens
                // them.
                menuItems.add(((JMenuItem) level1[i]));
                count1++;
            }
        }


    }
     
    /**
     * Opens a form through its no-argument constructor.
     */
    @SuppressWarnings({"rawtypes", "UseOfObsoleteCollectionType"})
    private void showMenu(Class x, ActionEvent evt) {
        showMenu(x, evt, null);
    }
    
    /**
     * Builds the form reflectively and places it in the desktop pane. With an argument, it uses
     * the public constructor whose single parameter is exactly the argument's runtime class;
     * otherwise it uses the no-argument constructor. The class must be a BaseForm.
     */
    @SuppressWarnings("rawtypes")
    private void showMenu(Class x, ActionEvent evt, Object arg)
    {
        try 
        {
            BaseForm newForm;
            // The constructor lookup matches the parameter type exactly, so a form that declares a
            // primitive or a supertype parameter is not found, and the error dialog below appears
            // instead.
            if(arg != null)
                newForm = (BaseForm)x.getConstructor(arg.getClass()).newInstance(arg);
            else
                newForm = (BaseForm)x.newInstance();
            
            // The base title is the command minus its four-character prefix, so "[2] Supplier"
            // gives "Supplier". For indexes of 10 or more a leading space remains: "[10] Shipper"
            // gives " Shipper".
            newForm.setBaseTitle(evt.getActionCommand().substring(4));
            JRadioButtonMenuItem newMenuItem = new JRadioButtonMenuItem(newForm.getBaseTitle());
            // The desktop pane becomes the form's parent and show makes it visible inside it.
            // Nothing limits a class to one open form, so two clicks open two forms.
            desktopPane.add(newForm);
            newForm.show();
        } 
        catch (Exception e) 
        {
            // Constructor.newInstance wraps a constructor's own exception in
            // InvocationTargetException, so the cause is unwrapped for the message.
            // Class.newInstance rethrows it unwrapped, so the no-argument path shows it directly.
            // Every failure, including a cast failure for a non-BaseForm class, ends in this one
            // dialog.
            JOptionPane.showMessageDialog(this, (e instanceof InvocationTargetException ? e.getCause() : e).getMessage());
        }
    }
    
    /**
     * Turns the top menus on or off. When turning them on, it also enables or disables each
     * recorded item according to the logged-in user's "<label> - View" right. With false only the
     * top menus change, and items keep their states.
     */
    public final void setMenuEnabled(boolean val)
    {
        // getMenuCount covers only the top menus in the bar.
        for(int i=0;i<menuBar.getMenuCount();i++)
            menuBar.getMenu(i).setEnabled(val);

        if(val)
        {
            for(int i=0;i<menuItems.size();i++)
            {
                // These are left as they are: submenus, skin radio items, and the Logout, Exit,
                // Change Password, About, Website and Always on Top entries, matched by
                // containment in the action command.
                if((menuItems.get(i) instanceof JMenu) ||
                  (menuItems.get(i) instanceof JRadioButtonMenuItem) ||
                  (menuItems.get(i).getActionCommand().contains("Logout")) ||
                  (menuItems.get(i).getActionCommand().contains("Exit")) ||
                  (menuItems.get(i).getActionCommand().contains("Change Password")) ||
                  (menuItems.get(i).getActionCommand().contains("About")) ||
                  (menuItems.get(i).getActionCommand().contains("Website")) ||
                  (menuItems.get(i).getActionCommand().contains("Always on Top")))
                    continue;
                
                // Removes "[n] ". For two-digit indexes one space is left and removed next, so
                // "[10] Shipper" and "[2] Supplier" become "Shipper" and "Supplier", checked as
                // "Shipper - View" and "Supplier - View".
                String k = menuItems.get(i).getActionCommand().substring(4);
                if(Character.isWhitespace(k.charAt(0)))
                    k = k.substring(1);
                // Items with repeated labels, such as Payable and Receivable, share one right.
                if(LoginInfo.hasRights(k + " - View"))
                    menuItems.get(i).setEnabled(true);
                else
                    menuItems.get(i).setEnabled(false);
            }
        }
    }
    
    /**
     * Shows a modal user name and password prompt until a login is valid or cancelled. The user is
     * found by a primary key equal to the typed name, refreshed from the database, and accepted
     * only with status 'A' and an exactly matching password. Success records the user in
     * LoginInfo, gates the menus and fills the status label. Each failure shows a message and
     * calls login again, so every retry is a nested call that returns when an inner call succeeds.
     */
    private void login()
    {
        final JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{new javax.swing.JLabel("Enter User Name: "),userField,
                new javax.swing.JLabel("Enter Password: "),passwordField},
                javax.swing.JOptionPane.INFORMATION_MESSAGE,
                javax.swing.JOptionPane.OK_CANCEL_OPTION);
        javax.swing.JDialog dialog = jop.createDialog("Login");
        // Focus goes to the user name field once the dialog is showing. A request made before the
        // dialog is visible would have no effect, hence the listener and the deferred call.
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // execute later
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        
        // Closing the dialog gives null and Cancel gives CANCEL_OPTION; both fall to the else
        // branch and exit.
        if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            // The typed text is used verbatim as the key, so spaces typed around the name become
            // part of it.
            User u = entityManager.find(User.class, userField.getText());
            if(u==null)
            {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                login();
            }
            else
            {
                // refresh reloads the row so that status and password changed elsewhere are seen,
                // not the copy cached in this shared EntityManager.
                entityManager.refresh(u);
                if(u.getStatus()!='A')
                {
                    JOptionPane.showMessageDialog(this, "Invalid User.");
                    login();
                    // Stops this call after the nested retry finishes, so the rejected user never
                    // reaches the password check.
                    return;
                }
                String correctPassword = u.getPassword();
                // Exact, case-sensitive equality between the stored value and the typed
                // characters.
                if(correctPassword.equals(new String(passwordField.getPassword())))
                {
                    // setMenuEnabled asks LoginInfo for rights, so the user is recorded first.
                    LoginInfo.setUser(u, entityManager);
                    setMenuEnabled(true);
                    userLabel.setText(u.getUserCode() + " - " + u.toString());
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    login();
                }
            }
        }
        else
        {
            // Cancelling any login, including the first one at startup, ends the program through
            // the Exit handler.
            exitMenuItem.doClick();
        }
    }
    
    /**
     * Prompts for the old password, the new one and a repeat. When the old password matches, the
     * new one has at least 6 characters and both copies agree, it saves the new password in one
     * transaction. Each outcome gets its own message, and Cancel or closing the dialog does
     * nothing.
     */
    private void changePassword()
    {
        final JPasswordField jpf1 = new JPasswordField();
        final JPasswordField jpf2 = new JPasswordField();
        final JPasswordField jpf3 = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{new javax.swing.JLabel("Enter Old Password: "),jpf1,
                new javax.swing.JLabel("Enter New Password: "),jpf2,
                new javax.swing.JLabel("Verify New Password: "),jpf3},
                javax.swing.JOptionPane.QUESTION_MESSAGE,
                javax.swing.JOptionPane.OK_CANCEL_OPTION);
        javax.swing.JDialog dialog = jop.createDialog("Password:");
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // execute later
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        jpf1.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);

        if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            // merge returns the managed instance for the user held in LoginInfo, so changes made
            // to it are written at commit.
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(jpf1.getPassword());
            // Checks run in order and stop at the first failure: old password, then length, then
            // the match. Example: a new password "abc12" has length 5, so it gets the at-least-6
            // message built by the user entity and the two copies are never compared.
            if(u.getPassword().equals(oldPassword))
            {
                String newPassword1 = new String(jpf2.getPassword());
                if(newPassword1.length() >= 6)
                {
                    String newPassword2 = new String(jpf3.getPassword());
                    if(newPassword1.equals(newPassword2))
                    {
                        // The update call and the new password are applied inside the transaction,
                        // and LoginInfo receives the changed user before commit.
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
                        LoginInfo.setUser(u, entityManager);
                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    }
                    else if(newPassword2!=null)
                        JOptionPane.showMessageDialog(this, "Passwords did not match.");
                }
                else if(newPassword1!=null)
                    JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
            }
            else if(oldPassword!=null)
                JOptionPane.showMessageDialog(this, "Invalid Password.");
        }
    }

    /**
     * Shows a modal About box with two images loaded from classpath resources, the window title,
     * the version, the website address and contact labels. It returns when the box is dismissed.
     */
    private void showAbout() {
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));
        Icon iconCompany = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("report/logo.jpg")));
        JOptionPane jop = new JOptionPane(new Object[]{
            new javax.swing.JLabel(iconCompany),
            new javax.swing.JLabel("Northwind Trading"),
            new javax.swing.JLabel(title),
            new javax.swing.JLabel("Version " + version),
            new javax.swing.JLabel(website),
            new javax.swing.JLabel(" "),
            new javax.swing.JLabel(iconVade),
            new javax.swing.JLabel(" "),
            new javax.swing.JLabel("Contoso Software Group"),
            new javax.swing.JLabel("555 0100 (Cebu)"),
            new javax.swing.JLabel("555 0199 (Manila)"),
            new javax.swing.JLabel("support@contoso.example")
        });
        javax.swing.JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }
 
}
