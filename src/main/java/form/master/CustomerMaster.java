package form.master;

import entity.Customer;

import panel.CustomerPanel;

public class CustomerMaster extends BaseMaster {

    public CustomerMaster() {
        initMaster(Customer.class, "SELECT c FROM Customer c", new CustomerPanel(), "${customerCode}", "Code",
                "${customerName}", "Name", "${address}", "Address", "${areaCode}", "Area");
    }

    /** The panel shows the code read-only: a new customer takes the next code of the series CUSTOMER. */
    @Override
    protected void customSave() {
        Customer customer = (Customer) fetchEntityFromList();
        if (customer.getCustomerCode() == null || customer.getCustomerCode().isEmpty())
            customer.setCustomerCode("C" + String.format("%05d", nextSeries("CUSTOMER", "CUSTOMER")));
    }
}
