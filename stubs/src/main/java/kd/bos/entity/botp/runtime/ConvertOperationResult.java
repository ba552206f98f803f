// Stand-in for the platform's conversion result.
package kd.bos.entity.botp.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public class ConvertOperationResult {
    private final String sourceEntityNumber;
    private final String targetEntityNumber;
    private final Map<DynamicObject, Object> sourceBillIds = new LinkedHashMap<>();

    public ConvertOperationResult(String sourceEntityNumber, String targetEntityNumber) {
        this.sourceEntityNumber = sourceEntityNumber;
        this.targetEntityNumber = targetEntityNumber;
    }

    public String getSourceEntityNumber() {
        return sourceEntityNumber;
    }

    public String getTargetEntityNumber() {
        return targetEntityNumber;
    }

    public Map<DynamicObject, Object> getSourceBillIds() {
        return sourceBillIds;
    }

    /**
     * Ignores the loader and the type and returns the map's key objects, whereas the platform
     * builds the target bills through the given loader.
     */
    public List<DynamicObject> loadTargetDataObjects(BiFunction<Object[], MainEntityType, DynamicObject[]> loader, MainEntityType type) {
        return new ArrayList<>(sourceBillIds.keySet());
    }
}
