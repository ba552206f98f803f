/*
 * Wraps whether the platform accepted an order confirmation.
 */
package kd.scm.mal.business.order.entity;

public class MalEcOrderConfirmResult {
    private final boolean success;

    public MalEcOrderConfirmResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
