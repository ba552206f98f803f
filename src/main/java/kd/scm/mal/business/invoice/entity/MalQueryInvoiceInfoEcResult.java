/*
 * Holds the outcome of one invoice status query: whether an e-commerce invoice record was found, a
 * message when not, and the platform's state.
 */
package kd.scm.mal.business.invoice.entity;

public class MalQueryInvoiceInfoEcResult {
    public final boolean success;
    public final String message;
    public final String state;

    public MalQueryInvoiceInfoEcResult(boolean success, String message, String state) {
        this.success = success;
        this.message = message;
        this.state = state;
    }
}
