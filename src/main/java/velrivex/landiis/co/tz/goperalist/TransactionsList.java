/*
 * Records one transaction as three public strings, service name, price and date, set by the
 * constructor and also open to direct field access.
 */
package velrivex.landiis.co.tz.goperalist;

public class TransactionsList {

    public String service_name;
    public String service_prices;
    /**
     * service_date is text, so sorting by it compares characters, not calendar order, and
     * service_prices likewise holds no number.
     */
    public String service_date;

    public TransactionsList(String service_name, String service_prices,
                            String service_date) {
        this.service_name = service_name;
        this.service_prices = service_prices;
        this.service_date = service_date;

    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_prices() {
        return service_prices;
    }

    public void setService_prices(String service_prices) {
        this.service_prices = service_prices;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }
}
