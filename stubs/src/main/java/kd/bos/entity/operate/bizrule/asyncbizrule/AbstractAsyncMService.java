// Stand-in for the platform's asynchronous business-rule service.
package kd.bos.entity.operate.bizrule.asyncbizrule;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAsyncMService {
    private Object billID;
    private final Map<String, String> customParamMap = new HashMap<>();

    public Object getBillID() {
        return billID;
    }

    public void setBillID(Object billID) {
        this.billID = billID;
    }

    public Map<String, String> getCustomParamMap() {
        return customParamMap;
    }

    public abstract void execute();
}
