/*
 * Drives bill conversion (push) from flat rows. The rows are grouped into bill-id-to-entry-ids
 * selections and handed to the platform's conversion service, and then the resulting target bills
 * are loaded. The plain variant pushes all rows at once. The parameterized one splits the rows by
 * a key built from chosen fields and pushes each group separately, with that group's wrap
 * properties serialized into its custom parameters.
 */
package kd.scm.mal.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;

public class MalBizFowUtil {
    /**
     * Joins the row's string values for the given fields with "_"; fields org and supplier holding
     * 100 and 301 give "100_301", a null value becomes "null", and an empty field list gives "".
     */
    public static String getSplitType(DynamicObject row, List<String> fields) {
        return fields.stream().map(row::getString).collect(Collectors.joining("_"));
    }

    public static ConvertOperationResult getPushTargetResult(List<DynamicObject> rows, String source, String target) {
        // Uses id as the bill id field and entryentity as both the entry key and the entry id
        // field, with no custom parameters.
        return push(rows, source, target, new HashMap<>(), "id", "entryentity", "entryentity");
    }

    public static List<DynamicObject> getPushTargetDataList(List<DynamicObject> rows, String source, String target) {
        return loadTargetDataList(getPushTargetResult(rows, source, target));
    }

    public static List<DynamicObject> getPushWithParamsTargetDataList(List<DynamicObject> rows, String source, String target,
            Map<String, String> customParam, List<String> splitType, String idField, String entryKey, String entryIdField, Map<String, Map<String, Object>> wrapPropertyMap) {
        List<DynamicObject> targetDataList = new ArrayList<>();
        // Makes one push per wrapPropertyMap key. A row joins a group only if its split key
        // matches and its entry id is a key of that group's wrap properties, so rows that fit no
        // group are never pushed.
        wrapPropertyMap.forEach((splitKey, wrapProperty) -> {
            // Copies customParam for each group so every push gets only its own wrapproperty and
            // the caller's map stays unchanged.
            Map<String, String> params = new HashMap<>(customParam);
            params.put("wrapproperty", SerializationUtils.toJsonString(wrapProperty));
            // A group with no matching rows still calls the conversion service, with an empty
            // selection.
            targetDataList.addAll(loadTargetDataList(push(rows.stream().filter(row -> splitKey.equals(getSplitType(row, splitType))
                    && wrapProperty.containsKey(row.getString(entryIdField))).collect(Collectors.toList()), source, target, params, idField, entryKey, entryIdField)));
        });
        return targetDataList;
    }

    private static ConvertOperationResult push(List<DynamicObject> rows, String source, String target,
            Map<String, String> customParam, String idField, String entryKey, String entryIdField) {
        Map<Object, Set<Object>> selected = new HashMap<>();
        // Groups entry ids under their bill id; rows (1, 11) and (1, 12) give {1=[11, 12]}, and
        // duplicate rows collapse into one entry id.
        rows.forEach(row -> selected.computeIfAbsent(row.get(idField), k -> new HashSet<>()).add(row.get(entryIdField)));
        return ConvertServiceHelper.push(source, target, entryKey, selected, customParam);
    }

    private static List<DynamicObject> loadTargetDataList(ConvertOperationResult result) {
        // Loads the target bills from the conversion result, using the target entity's metadata
        // and the platform's reference loader.
        return result.loadTargetDataObjects(BusinessDataServiceHelper::loadRefence, EntityMetadataCache.getDataEntityType(result.getTargetEntityNumber()));
    }
}
