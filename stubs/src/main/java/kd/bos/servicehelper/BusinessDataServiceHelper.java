// Stand-in for the platform's data store, in memory.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static final List<DynamicObject> STORE = new ArrayList<>();

    /**
     * selectFields is ignored and whole stored objects return; the platform loads only the listed
     * fields.
     */
    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters) {
        return STORE.stream().filter(obj -> obj.getEntityName().equals(entityName) && Arrays.stream(filters).allMatch(f -> f.test(obj))).toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(String entityName, String selectFields, QFilter[] filters) {
        DynamicObject[] objs = load(entityName, selectFields, filters);
        return objs.length == 0 ? null : objs[0];
    }

    public static DynamicObject[] loadRefence(Object[] pks, MainEntityType type) {
        return load(type.getName(), "", new QFilter[]{new QFilter("id", "in", Arrays.asList(pks))});
    }
}
