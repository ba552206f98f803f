package kd.scm.mal.business.invoice.entity;

public class MalInvoiceSubmitEcResult {
    private final boolean success;
    private final String message;
    private final String applyId;

    public MalInvoiceSubmitEcResult(boolean success, String message, String applyId) {
        this.success = success;
        this.message = message;
        this.applyId = applyId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getApplyId() {
        return applyId;
    }
}
