/*
 * Returns a new AsyncPushBillService on every call, whatever bizFlow is; the argument is never
 * read.
 */
package kd.scm.mal.common.service;

public class AsyncPushBillServiceFactory {
    // Every push flow goes through the one service.
    public static AsyncPushBillService getAsyncPushBillService(String bizFlow) {
        return new AsyncPushBillService();
    }
}
