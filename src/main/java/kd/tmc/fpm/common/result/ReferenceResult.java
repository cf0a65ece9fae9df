/*
 * Holds a referenced id together with the ids that refer to it, grouped by entity name.
 */
package kd.tmc.fpm.common.result;

import java.util.List;
import java.util.Map;

/**
 * 引用关系：被引用数据id，及按实体标识分组的引用它的数据id
 */
public class ReferenceResult {
    private final Long sourceId;
    /**
     * The map is kept as passed, so later changes by the caller show through the getter.
     */
    private final Map<String, List<Object>> referenceObjIdMap;

    public ReferenceResult(Long sourceId, Map<String, List<Object>> referenceObjIdMap) {
        this.sourceId = sourceId;
        this.referenceObjIdMap = referenceObjIdMap;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public Map<String, List<Object>> getReferenceObjIdMap() {
        return referenceObjIdMap;
    }
}
