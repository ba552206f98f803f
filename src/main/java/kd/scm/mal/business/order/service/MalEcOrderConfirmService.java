/*
 * Confirms an order on its e-commerce platform, and copies the platform's view of an order back
 * into a mall order: the order's state and which child order each goods line belongs to.
 */
package kd.scm.mal.business.order.service;

import java.util.List;
import java.util.Map;

import ecplatform.EcPlatformApi;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.mal.business.order.entity.MalEcOrderConfirmResult;

public class MalEcOrderConfirmService {
    public MalEcOrderConfirmResult confirmEcOrder(String orderId, String platform) {
        return new MalEcOrderConfirmResult(EcPlatformApi.confirmOrder(platform, orderId));
    }

    /**
     * The platform key comes from the order itself, not the caller; the order is saved once, after
     * all lines are updated.
     */
    public void updateMalOrderByChildOrder(String orderId, DynamicObject order) {
        String platform = order.getString("platform");
        order.set("jdorderstatus", EcPlatformApi.getState(platform, orderId));
        Map<String, List<String>> childOrders = EcPlatformApi.getChildOrders(platform, orderId);
        // Each entry line takes the child order whose goods list holds the line's goods number; if
        // several match, the last one visited wins, and a line with no match keeps its old value.
        for (DynamicObject entry : order.getDynamicObjectCollection("entryentity")) {
            childOrders.forEach((childOrder, goodsNumbers) -> {
                if (goodsNumbers.contains(entry.getString("goods.number"))) {
                    entry.set("jdorder", childOrder);
                }
            });
        }
        SaveServiceHelper.save(new DynamicObject[]{order});
    }
}
