/*
 * Shows one Customer as a form whose controls are each tied two-way to the container's customer by
 * Beans Binding auto bindings. setEntity puts a Customer into an EntityContainer and getEntity
 * reads it back, while the bindings move values between that customer and the controls. Every
 * control is created disabled, and the constructor registers each input except the code field with
 * BasePanel through addBaseEditableAlways. Numeric fields pair DecimalFormat formatters with
 * converters, the fixed-choice combos use converters, and the area field is a BaseLookup bound on
 * its entity property. getCustomerTypeCombo exposes the editable customer-type combo to callers.
 */
package panel;

import converter.CustomerTypeConverter;
import converter.DoubleConverter;

import entity.Customer;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CustomerPanel extends BasePanel {

	/**
	 * initComponents has to come first because it creates every field registered below.
	 * customerCodeField is the only input that is not passed to addBaseEditableAlways.
	 */
	public CustomerPanel() {
		initComponents();

		addBaseEditableAlways(areaCodeField);
		addBaseEditableAlways(customerNameField);
		addBaseEditableAlways(addressField);
		addBaseEditableAlways(typeField);
		addBaseEditableAlways(discountField);
		addBaseEditableAlways(phoneNoField);
		addBaseEditableAlways(creditLimitField);
		addBaseEditableAlways(statusField);
		addBaseEditableAlways(emailField);
		addBaseEditableAlways(customerTypeCombo);
	}

	/**
	 * Returns the container's current customer. It already holds edits because every binding is
	 * READ_WRITE.
	 */
	@Override
	public Object getEntity() {
		return entityContainer.getCustomer();
	}

	/**
	 * Any non-Customer argument fails the cast with ClassCastException. A null passes the cast and
	 * sends the fields to their null or unreadable substitutes.
	 */
	@Override
	public void setEntity(Object entity) {
		entityContainer.setCustomer((Customer) entity);
	}

	/**
	 * Creates all controls, adds one binding per input to a single BindingGroup, and builds the
	 * GroupLayout. bind() runs last so every binding is active together and the fields first load
	 * from the container's current customer.
	 */
	private void initComponents() {
		bindingGroup = new BindingGroup();

		entityContainer = new EntityContainer();
		addressField = new JTextField();
		jLabel2 = new JLabel();
		customerCodeField = new JTextField();
		jLabel3 = new JLabel();
		jLabel6 = new JLabel();
		statusField = new JComboBox<>();
		customerNameField = new JTextField();
		jLabel1 = new JLabel();
		typeField = new JComboBox<>();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		discountField = new JFormattedTextField();
		creditLimitField = new JFormattedTextField();
		jLabel4 = new JLabel();
		phoneNoField = new JTextField();
		jLabel5 = new JLabel();
		areaCodeField = new BaseLookup();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		emailField = new JTextField();
		jLabel11 = new JLabel();
		customerTypeCombo = new JComboBox<>();

		// Every control built in this method starts disabled in the same way.
		addressField.setEnabled(false);
		addressField.setName("addressField");

		// A null address or an unreadable ${customer.address} path shows as empty text rather than
		// "null".
		Binding<EntityContainer, Object, JTextField, Object> addressFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.address}"), addressField, BeanProperty.create("text"),
				"addressFieldText");
		addressFieldBinding.setSourceNullValue("");
		addressFieldBinding.setSourceUnreadableValue("");
		bindingGroup.addBinding(addressFieldBinding);

		jLabel2.setText("Name:");
		jLabel2.setName("jLabel2");

		customerCodeField.setEnabled(false);
		customerCodeField.setName("customerCodeField");

		// The code field follows the same empty-text substitution even though it is not registered
		// in the constructor.
		Binding<EntityContainer, Object, JTextField, Object> customerCodeBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.customerCode}"), customerCodeField, BeanProperty.create("text"),
				"customerCodeFieldText");
		customerCodeBinding.setSourceNullValue("");
		customerCodeBinding.setSourceUnreadableValue("");
		bindingGroup.addBinding(customerCodeBinding);

		jLabel3.setText("Address:");
		jLabel3.setName("jLabel3");

		jLabel6.setText("Status:");
		jLabel6.setName("jLabel6");

		// The items come from the inherited statusConverter, and the binding below also converts
		// customer.status with that same object.
		statusField.setModel(statusConverter.getModel());
		statusField.setEnabled(false);
		statusField.setName("statusField");

		Binding statusFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.status}"), statusField, BeanProperty.create("selectedItem"),
				"statusFieldSelectedItem");
		// A null or unreadable status sets selectedItem to null, so nothing is selected.
		statusFieldBinding.setSourceNullValue(null);
		statusFieldBinding.setConverter(statusConverter);
		statusFieldBinding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(statusFieldBinding);

		customerNameField.setEnabled(false);
		customerNameField.setName("customerNameField");

		Binding<EntityContainer, Object, JTextField, Object> customerNameBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.customerName}"), customerNameField, BeanProperty.create("text"),
				"customerNameFieldText");
		customerNameBinding.setSourceNullValue("");
		customerNameBinding.setSourceUnreadableValue("");
		bindingGroup.addBinding(customerNameBinding);

		jLabel1.setText("Code:");
		jLabel1.setName("jLabel1");

		// A DefaultComboBoxModel built from a non-empty array selects its first item.
		// setSelectedIndex(-1) clears that, so the combo shows no choice until the binding sets
		// one.
		typeField.setModel(new DefaultComboBoxModel<>(new String[] { "Declared", "Undeclared", "Branch" }));
		typeField.setSelectedIndex(-1);
		typeField.setEnabled(false);
		typeField.setName("typeField");

		// CustomerTypeConverter converts between customer.type and the three display strings
		// above. A null or unreadable type leaves the combo unselected.
		Binding typeFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.type}"), typeField, BeanProperty.create("selectedItem"),
				"typeFieldSelectedItem");
		typeFieldBinding.setSourceNullValue(null);
		typeFieldBinding.setConverter(new CustomerTypeConverter());
		typeFieldBinding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(typeFieldBinding);

		jLabel7.setText("Discount:");
		jLabel7.setName("jLabel7");

		jLabel8.setText("Type:");
		jLabel8.setName("jLabel8");

		// The % suffix makes DecimalFormat multiply by 100 when displaying and divide when
		// parsing, so a stored 0.125 shows as 12.50%, and typing 12.50% gives back 0.125.
		discountField.setFormatterFactory(
				new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
		discountField.setEnabled(false);
		discountField.setName("discountField");

		// Binds the parsed Number through the field's value property. The inherited floatConverter
		// converts between it and customer.discount, and null or unreadable input clears the
		// field.
		Binding<EntityContainer, Object, JFormattedTextField, Object> discountFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.discount}"), discountField, BeanProperty.create("value"),
				"discountFieldValue");
		discountFieldBinding.setSourceNullValue(null);
		discountFieldBinding.setSourceUnreadableValue(null);
		discountFieldBinding.setConverter(floatConverter);
		bindingGroup.addBinding(discountFieldBinding);

		// Same grouping pattern as elsewhere: 25000 displays as 25,000.00 where commas group
		// thousands, and it parses back to 25000.
		creditLimitField.setFormatterFactory(
				new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
		creditLimitField.setEnabled(false);
		creditLimitField.setName("creditLimitField");

		// Unlike discount, the credit limit uses its own new DoubleConverter and not an inherited
		// converter.
		Binding creditLimitFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.creditLimit}"), creditLimitField, BeanProperty.create("value"),
				"creditLimitFieldValue");
		creditLimitFieldBinding.setSourceNullValue(null);
		creditLimitFieldBinding.setSourceUnreadableValue(null);
		creditLimitFieldBinding.setConverter(new DoubleConverter());
		bindingGroup.addBinding(creditLimitFieldBinding);

		jLabel4.setText("Credit Limit:");
		jLabel4.setName("jLabel4");

		phoneNoField.setEnabled(false);
		phoneNoField.setName("phoneNoField");

		// A null phone number or unreadable path shows as empty text.
		Binding<EntityContainer, Object, JTextField, Object> phoneNoFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.phoneNo}"), phoneNoField, BeanProperty.create("text"),
				"phoneNoFieldText");
		phoneNoFieldBinding.setSourceNullValue("");
		phoneNoFieldBinding.setSourceUnreadableValue("");
		bindingGroup.addBinding(phoneNoFieldBinding);

		jLabel5.setText("Tel. No.:");
		jLabel5.setName("jLabel5");

		// The lookup type is set before bind() runs at the end of this method, so it is already
		// Area when the first value arrives.
		areaCodeField.setEnabled(false);
		areaCodeField.setLookupType(BaseLookup.LookupType.Area);
		areaCodeField.setName("areaCodeField");

		// Binds the lookup's entity property rather than text, so customer.areaCode passes as an
		// object with no converter. A null or unreadable value sets entity to null.
		Binding<EntityContainer, Object, BaseLookup, Object> areaCodeBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.areaCode}"), areaCodeField, BeanProperty.create("entity"),
				"areaCodeFieldEntity");
		areaCodeBinding.setSourceNullValue(null);
		areaCodeBinding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(areaCodeBinding);

		jLabel9.setText("Area:");
		jLabel9.setName("jLabel9");

		jLabel10.setText("Email:");
		jLabel10.setName("jLabel10");

		emailField.setEnabled(false);
		emailField.setName("emailField");

		// Unlike the other text bindings, this one is given no name and no null or unreadable
		// substitute values.
		Binding<EntityContainer, Object, JTextField, Object> emailFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.emailAddress}"), emailField, BeanProperty.create("text"));
		bindingGroup.addBinding(emailFieldBinding);

		jLabel11.setText("Customer Type:");
		jLabel11.setName("jLabel11");

		// Editable, and no model is set here. A committed typed entry becomes the selected item
		// and, with no converter, is written to customer.customerType as it is.
		customerTypeCombo.setEditable(true);
		customerTypeCombo.setEnabled(false);
		customerTypeCombo.setName("customerTypeCombo");

		Binding<EntityContainer, Object, JComboBox, Object> customerTypeFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${customer.customerType}"), 
				customerTypeCombo, BeanProperty.create("selectedItem"));
		customerTypeFieldBinding.setSourceNullValue(null);
		customerTypeFieldBinding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(customerTypeFieldBinding);
		
		// The horizontal layout stacks two independent label/input column pairs. The upper one is
		// indented 51 and holds the phone, discount, email and status rows. The lower one holds
		// code, area, customer type, type, name and address. Label widths in one pair therefore do
		// not shift the inputs of the other.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup().addGap(51, 51, 51)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(jLabel5).addComponent(jLabel7).addComponent(jLabel10)
												.addComponent(jLabel6))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(layout.createSequentialGroup()
														.addComponent(discountField, GroupLayout.DEFAULT_SIZE, 130,
																Short.MAX_VALUE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jLabel4)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(creditLimitField, GroupLayout.DEFAULT_SIZE, 125,
																Short.MAX_VALUE))
												.addComponent(phoneNoField)
												.addComponent(emailField,
														GroupLayout.Alignment.TRAILING)))
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup().addGap(53, 53, 53)
														.addComponent(jLabel3))
												.addGroup(GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup().addContainerGap()
																.addGroup(layout.createParallelGroup(
																		GroupLayout.Alignment.LEADING)
																		.addComponent(jLabel2,
																				GroupLayout.Alignment.TRAILING)
																		.addComponent(jLabel8,
																				GroupLayout.Alignment.TRAILING)
																		.addComponent(jLabel11,
																				GroupLayout.Alignment.TRAILING)
																		.addComponent(jLabel9,
																				GroupLayout.Alignment.TRAILING)
																		.addComponent(jLabel1,
																				GroupLayout.Alignment.TRAILING))))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(addressField)
												.addComponent(customerCodeField, GroupLayout.Alignment.TRAILING)
												.addComponent(customerNameField)
												.addComponent(areaCodeField, GroupLayout.Alignment.TRAILING,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(typeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(customerTypeCombo, 0, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))))
				.addContainerGap()));

		// Rows run top to bottom: code, area, customer type, type, name, address, phone, email,
		// discount with credit limit, and status. The gap after the customer-type row has a
		// Short.MAX_VALUE maximum, so extra panel height collects there. The area row aligns on
		// trailing edges rather than baselines and fixes the lookup's preferred height at 27.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel1))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, 27,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel9))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel11)
								.addComponent(customerTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel8))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(phoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel5))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel10))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7)
								.addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel4)
								.addComponent(discountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel6))));

		// Each linkSize call gives the listed components one common height: the status label,
		// discount label and status combo in the first; the type label and combo in the second;
		// and the area lookup and its label in the third.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLabel6, jLabel7, statusField });
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLabel8, typeField });
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { areaCodeField, jLabel9 });
		bindingGroup.bind();
	}
	
	/**
	 * Returns the live combo itself, so a caller can change its model or items directly.
	 */
	public JComboBox getCustomerTypeCombo() {
		return customerTypeCombo;
	}

	private EntityContainer entityContainer;
	private JTextField addressField;
	private BaseLookup areaCodeField;
	private JFormattedTextField creditLimitField;
	private JTextField customerCodeField;
	private JTextField customerNameField;
	private JFormattedTextField discountField;
	private JTextField emailField;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JTextField phoneNoField;
	private JComboBox statusField;
	private JComboBox typeField;
	private JComboBox customerTypeCombo;
	private BindingGroup bindingGroup;
}
