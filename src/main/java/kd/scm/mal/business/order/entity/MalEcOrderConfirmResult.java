package kd.scm.mal.business.order.entity;

public class MalEcOrderConfirmResult {
    private final boolean success;
    private final String message;

    public MalEcOrderConfirmResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
