/*
 * Holds the outcome of one invoice submission: a success flag, an error message on failure, and
 * the platform's apply id on success.
 */
package kd.scm.mal.business.invoice.entity;

public class MalInvoiceSubmitEcResult {
    public final boolean success;
    public final String message;
    public final String applyId;

    public MalInvoiceSubmitEcResult(boolean success, String message, String applyId) {
        this.success = success;
        this.message = message;
        this.applyId = applyId;
    }
}
