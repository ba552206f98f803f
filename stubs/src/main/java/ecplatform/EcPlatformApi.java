// Stand-in for the e-commerce platforms' orders and invoices.
package ecplatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcPlatformApi {
    private static final Map<String, String> STATES = new HashMap<>();
    private static final Map<String, Map<String, List<String>>> CHILD_ORDERS = new HashMap<>();

    public static void clear() {
        STATES.clear();
        CHILD_ORDERS.clear();
    }

    public static void addOrder(String platform, String orderId, String state, Map<String, List<String>> childOrders) {
        STATES.put(platform + "/" + orderId, state);
        CHILD_ORDERS.put(platform + "/" + orderId, childOrders);
    }

    public static boolean confirmOrder(String platform, String orderId) {
        return STATES.replace(platform + "/" + orderId, "new", "confirmed");
    }

    public static Map<String, List<String>> getChildOrders(String platform, String orderId) {
        return CHILD_ORDERS.get(platform + "/" + orderId);
    }

    public static String submitInvoice(String platform, String orderId, Map<String, Object> application) {
        if (!CHILD_ORDERS.containsKey(platform + "/" + orderId)) {
            return null;
        }
        String applyId = "APPLY" + STATES.size();
        STATES.put(platform + "/" + applyId, "submitted");
        return applyId;
    }

    public static String getState(String platform, String orderOrApplyId) {
        return STATES.get(platform + "/" + orderOrApplyId);
    }
}
