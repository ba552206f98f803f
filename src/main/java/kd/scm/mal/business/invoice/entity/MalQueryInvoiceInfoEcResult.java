package kd.scm.mal.business.invoice.entity;

public class MalQueryInvoiceInfoEcResult {
    private final boolean success;
    private final String message;
    private final String state;

    public MalQueryInvoiceInfoEcResult(boolean success, String message, String state) {
        this.success = success;
        this.message = message;
        this.state = state;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }
}
