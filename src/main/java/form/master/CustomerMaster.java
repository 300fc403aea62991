package form.master;

import entity.Customer;
import entity.Series;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;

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
            customer.setCustomerCode(nextCode(entityManager, "CUSTOMER", "C"));
    }

    /** The prefix and the next number of the series (created when missing), within the open transaction. */
    static String nextCode(EntityManager entityManager, String seriesCode, String prefix) {
        Series series = entityManager.find(Series.class, seriesCode, LockModeType.PESSIMISTIC_WRITE);
        if (series == null) {
            series = new Series();
            series.setSeriesCode(seriesCode);
            series.setSeriesDesc(seriesCode);
            entityManager.persist(series);
        }
        series.setLastSeries(series.getLastSeries() + 1);
        return prefix + String.format("%05d", series.getLastSeries());
    }
}
