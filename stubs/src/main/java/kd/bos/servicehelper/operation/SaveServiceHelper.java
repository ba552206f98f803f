// Stand-in for the platform's save.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {
    private static long counter = 100000L;

    /**
     * Stores objects in memory, where the platform's save writes to the database.
     */
    public static DynamicObject[] save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            if (obj.getPkValue() == null) {
                obj.set("id", ++counter);
            }
            if (!BusinessDataServiceHelper.STORE.contains(obj)) {
                BusinessDataServiceHelper.STORE.add(obj);
            }
        }
        return objs;
    }
}
