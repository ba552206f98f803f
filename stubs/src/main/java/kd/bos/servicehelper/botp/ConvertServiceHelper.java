// Stand-in for the platform's bill conversion.
package kd.bos.servicehelper.botp;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ConvertServiceHelper {
    /**
     * Copies fields by key and ignores conversion rules, unlike the platform's push, which maps
     * fields through configured rules.
     */
    public static ConvertOperationResult push(String source, String target, String entryKey, Map<Object, Set<Object>> selected, Map<String, String> customParams) {
        ConvertOperationResult result = new ConvertOperationResult(source, target);
        for (DynamicObject bill : BusinessDataServiceHelper.load(source, entryKey, new QFilter[]{new QFilter("id", "in", selected.keySet())})) {
            DynamicObject targetBill = copy(bill, target);
            for (DynamicObject entry : bill.getDynamicObjectCollection(entryKey)) {
                if (new QFilter("id", "in", selected.get(bill.getPkValue())).test(entry)) {
                    targetBill.getDynamicObjectCollection(entryKey).add(copy(entry, entry.getEntityName()));
                }
            }
            if (!targetBill.getDynamicObjectCollection(entryKey).isEmpty()) {
                result.getSourceBillIds().put(targetBill, bill.getPkValue());
            }
        }
        return result;
    }

    private static DynamicObject copy(DynamicObject from, String entityName) {
        DynamicObject to = new DynamicObject(entityName);
        from.getValues().forEach((key, value) -> {
            if (!"id".equals(key) && !(value instanceof DynamicObjectCollection)) {
                to.set(key, value);
            }
        });
        return to;
    }
}
