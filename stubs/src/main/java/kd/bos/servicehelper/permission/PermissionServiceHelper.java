// Stand-in for the platform's permissions.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionServiceHelper {
    public static final Map<String, List<Long>> PERM_ORGS = new HashMap<>();

    public static List<Long> getPermOrgs(long userId, String entityName) {
        return PERM_ORGS.getOrDefault(userId + "/" + entityName, new ArrayList<>());
    }
}
