/*
 * Collects, for each plan system id, the ids of rows in five entities that point at it through
 * bodysystem, and wraps them in ReferenceResult objects in input order.
 */
package kd.tmc.fpm.common.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fpm.common.result.ReferenceResult;

/**
 * 引用关系查询
 */
public class ReferenceServiceHelper {
    private static final String[] BODY_SYS_REFERENCE_ENTITIES = {"fpm_dimension", "fpm_member",
            "fpm_detailplanfields", "fpm_auxiliaryfields", "fpm_inspection_config"};

    /**
     * 每个体系一个结果，含引用该体系的数据
     */
    public static List<ReferenceResult> bodySysReference(List<Long> bodySysIds) {
        List<ReferenceResult> results = new ArrayList<>(bodySysIds.size());
        for (Long bodySysId : bodySysIds) {
            Map<String, List<Object>> referenceObjIdMap = new HashMap<>();
            for (String entity : BODY_SYS_REFERENCE_ENTITIES) {
                // Runs one query per entity per system, so three systems cost fifteen queries; an
                // entity with no rows still gets an empty list under its key.
                referenceObjIdMap.put(entity, QueryServiceHelper.query(entity, "id",
                        new QFilter("bodysystem", "=", bodySysId).toArray())
                        .stream().map(row -> row.get("id")).collect(Collectors.toList()));
            }
            results.add(new ReferenceResult(bodySysId, referenceObjIdMap));
        }
        return results;
    }
}
