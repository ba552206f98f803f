// Stand-in for the platform's bill operations.
package kd.bos.servicehelper.operation;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;

public class OperationServiceHelper {
    /**
     * Runs no validation or plugins, unlike the platform's operations.
     */
    public static Object[] executeOperate(String operation, String entityName, DynamicObject[] bills, long operatorId) {
        for (DynamicObject bill : bills) {
            bill.set("modifier", operatorId);
            if (!"save".equals(operation)) {
                bill.set("billstatus", "submit".equals(operation) ? "B" : "C");
            }
        }
        return Arrays.stream(SaveServiceHelper.save(bills)).map(DynamicObject::getPkValue).toArray();
    }
}
