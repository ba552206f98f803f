// Stand-in for the e-commerce platforms' APIs: orders and invoice applications in memory.
package ecplatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcPlatformApi {
    private static final Map<String, String> ORDER_STATES = new HashMap<>();
    private static final Map<String, Map<String, List<String>>> CHILD_ORDERS = new HashMap<>();
    private static final Map<String, String> INVOICE_STATES = new HashMap<>();

    public static void clear() {
        ORDER_STATES.clear();
        CHILD_ORDERS.clear();
        INVOICE_STATES.clear();
    }

    public static void addOrder(String platform, String orderId, String state, Map<String, List<String>> childOrders) {
        ORDER_STATES.put(platform + "/" + orderId, state);
        CHILD_ORDERS.put(platform + "/" + orderId, childOrders);
    }

    public static boolean confirmOrder(String platform, String orderId) {
        return ORDER_STATES.replace(platform + "/" + orderId, "new", "confirmed");
    }

    public static String getOrderState(String platform, String orderId) {
        return ORDER_STATES.get(platform + "/" + orderId);
    }

    public static Map<String, List<String>> getChildOrders(String platform, String orderId) {
        return CHILD_ORDERS.get(platform + "/" + orderId);
    }

    public static String submitInvoice(String platform, String orderId, Map<String, Object> application) {
        if (!ORDER_STATES.containsKey(platform + "/" + orderId)) {
            return null;
        }
        String applyId = "APPLY" + (INVOICE_STATES.size() + 1);
        INVOICE_STATES.put(platform + "/" + applyId, "submitted");
        return applyId;
    }

    public static String queryInvoiceState(String platform, String applyId) {
        return INVOICE_STATES.get(platform + "/" + applyId);
    }
}
