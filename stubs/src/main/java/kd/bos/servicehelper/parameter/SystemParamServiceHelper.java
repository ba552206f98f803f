// Stand-in for the platform's system parameters.
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;

public class SystemParamServiceHelper {
    public static final Map<String, Map<String, Object>> PARAMS = new HashMap<>();

    public static Object getParameter(String appId, String key) {
        return PARAMS.getOrDefault(appId, new HashMap<>()).get(key);
    }
}
