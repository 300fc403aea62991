/*
 * Shows one Currency as a small form of code, name, exchange rate and status controls, each tied
 * to the held currency by a two-way Beans Binding auto binding through an EntityContainer.
 * setEntity and getEntity put that currency into the container and read it back, and the bindings
 * carry values in both directions between it and the controls. Every control is created disabled.
 * The constructor then hands the code field to BasePanel through addBaseEditableOnAdd and the
 * other three inputs through addBaseEditableAlways.
 */
package panel;

import converter.DoubleConverter;

import entity.Currency;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CurrencyPanel extends BasePanel {

	/**
	 * initComponents has to run first because it creates the fields that the following calls
	 * register, and they are null before it. The code field is registered through a different
	 * method from the rest.
	 */
	public CurrencyPanel() {
		initComponents();

		addBaseEditableOnAdd(currencyCodeField);
		addBaseEditableAlways(currencyNameField);
		addBaseEditableAlways(exchangeRateField);
		addBaseEditableAlways(statusField);
	}

	/**
	 * Returns the currency the container holds now. Because the bindings are READ_WRITE, edits
	 * made in the controls have already been written into it.
	 */
	@Override
	public Object getEntity() {
		return entityContainer.getCurrency();
	}

	/**
	 * The cast rejects any object that is not a Currency with a ClassCastException. A null passes
	 * the cast, and the bound fields then fall back to their null or unreadable substitutes: empty
	 * text for code and name, and null for rate and status.
	 */
	@Override
	public void setEntity(Object entity) {
		entityContainer.setCurrency((Currency) entity);
	}

	/**
	 * Builds the controls and their bindings in one BindingGroup and then lays them out. bind() is
	 * the last step, so every binding added here becomes active together and first fills the
	 * fields from whatever currency the container holds.
	 */
	private void initComponents() {
		bindingGroup = new BindingGroup();

		entityContainer = new EntityContainer();
		jLabel2 = new JLabel();
		currencyCodeField = new JTextField();
		jLabel6 = new JLabel();
		statusField = new JComboBox<>();
		currencyNameField = new JTextField();
		jLabel1 = new JLabel();
		jLabel19 = new JLabel();
		exchangeRateField = new JFormattedTextField();

		jLabel2.setText("Name:");
		jLabel2.setName("jLabel2");

		// Like every control here it starts disabled; the constructor's registration is what
		// passes it on to BasePanel.
		currencyCodeField.setEnabled(false);
		currencyCodeField.setName("currencyCodeField");

		// Two-way binding: typed text goes into currency.currencyCode, and changes on the model
		// refresh the field. A null code or an unreadable path shows as an empty string rather
		// than the text "null".
		Binding<EntityContainer, Object, JTextField, Object> binding = Bindings
				.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
						ELProperty.create("${currency.currencyCode}"), currencyCodeField, BeanProperty.create("text"),
						"currencyCodeFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel6.setText("Status:");
		jLabel6.setName("jLabel6");

		// The combo's items come from the inherited statusConverter, and the binding below uses
		// that same object to convert currency.status, so both share one source.
		statusField.setModel(statusConverter.getModel());
		statusField.setEnabled(false);
		statusField.setName("statusField");

		Binding statusFieldBinding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${currency.status}"),
				statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
		// A null status or an unreadable path sets selectedItem to null, which leaves the combo
		// with no selection.
		statusFieldBinding.setSourceNullValue(null);
		statusFieldBinding.setConverter(statusConverter);
		statusFieldBinding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(statusFieldBinding);
		statusField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				statusFieldActionPerformed(evt);
			}
		});

		currencyNameField.setEnabled(false);
		currencyNameField.setName("currencyNameField");

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${currency.currencyDesc}"), currencyNameField, BeanProperty.create("text"),
				"currencyDescFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel1.setText("Code:");
		jLabel1.setName("jLabel1");

		jLabel19.setText("Rate:");
		jLabel19.setName("jLabel19");

		// The #,##0.00 pattern groups thousands and always shows two decimals, so 1234.5 displays
		// as 1,234.50 where the locale groups with commas. Parsing that text back yields the
		// Number 1234.5.
		exchangeRateField
				.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
		exchangeRateField.setEnabled(false);
		exchangeRateField.setName("exchangeRateField");

		// Binds the field's value rather than its text, so the binding works with the parsed
		// Number, and DoubleConverter converts between it and currency.exchangeRate.
		Binding rateFormatterBinding = Bindings
				.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
						ELProperty.create("${currency.exchangeRate}"), exchangeRateField, BeanProperty.create("value"),
						"exchangeRateFieldValue");
		rateFormatterBinding.setSourceNullValue(null);
		rateFormatterBinding.setSourceUnreadableValue(null);
		rateFormatterBinding.setConverter(new DoubleConverter());
		bindingGroup.addBinding(rateFormatterBinding);

		// Labels form one column and inputs a second one. statusField's preferred width of 392
		// sets the input column's default width, and its Short.MAX_VALUE maximum lets it widen
		// with the panel.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel6)
								.addComponent(jLabel19, GroupLayout.Alignment.TRAILING)
								.addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
								.addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(currencyCodeField).addComponent(statusField, 0, 392, Short.MAX_VALUE)
								.addComponent(currencyNameField, GroupLayout.Alignment.TRAILING)
								.addComponent(exchangeRateField))
						.addContainerGap()));

		// Rows run code, name, rate and status from top to bottom, each aligned to its label's
		// baseline. jLabel2 and jLabel19 get fixed preferred heights of 15 and 30.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(currencyCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel1))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(currencyNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 15,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(exchangeRateField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel6))
						.addContainerGap()));

		// Gives the status label and the combo one shared height.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLabel6, statusField });
		bindingGroup.bind();
	}

	private void statusFieldActionPerformed(ActionEvent evt) {
	}

	private EntityContainer entityContainer;
	private JTextField currencyCodeField;
	private JTextField currencyNameField;
	private JFormattedTextField exchangeRateField;
	private JLabel jLabel1;
	private JLabel jLabel19;
	private JLabel jLabel2;
	private JLabel jLabel6;
	private JComboBox statusField;
	private BindingGroup bindingGroup;
}
