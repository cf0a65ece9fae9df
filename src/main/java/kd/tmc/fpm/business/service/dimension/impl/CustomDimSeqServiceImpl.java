/*
 * Keeps one sequence row per custom dimension in fpm_customdimseq, numbered within its plan
 * system. Adding reads the system's used numbers and saves a row with the smallest free positive
 * number. Deleting removes every row of a dimension, which frees its number for the next add.
 */
package kd.tmc.fpm.business.service.dimension.impl;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.business.service.dimension.ICustomDimSeqService;

public class CustomDimSeqServiceImpl implements ICustomDimSeqService {
    private static final String ENTITY = "fpm_customdimseq";

    @Override
    public void addCustomDimSeq(Long dimId, Long bodySystemId) {
        // Collects the numbers in use across every dimension of the system; duplicates collapse in
        // the set.
        Set<Long> usedSeqs = QueryServiceHelper.query(ENTITY, "seq", new QFilter("bodysystem", "=", bodySystemId).toArray())
                .stream().map(row -> row.getLong("seq")).collect(Collectors.toSet());
        // Scans upward from 1 to the first gap: used {1, 2, 4} gives 3, and a system with no rows
        // gives 1.
        long seq = 1L;
        while (usedSeqs.contains(seq)) {
            seq++;
        }
        // Nothing checks whether dimId already has a row; each call adds one.
        DynamicObject dimSeq = BusinessDataServiceHelper.newDynamicObject(ENTITY);
        dimSeq.set("dimension", dimId);
        dimSeq.set("bodysystem", bodySystemId);
        dimSeq.set("seq", seq);
        TmcDataServiceHelper.save(new DynamicObject[]{dimSeq});
    }

    @Override
    public void delCustomDimSeq(Long dimId) {
        // A dimension with no rows yields an empty id array.
        Object[] ids = QueryServiceHelper.query(ENTITY, "id", new QFilter("dimension", "=", dimId).toArray())
                .stream().map(row -> row.get("id")).toArray();
        DeleteServiceHelper.delete(MetadataServiceHelper.getDataEntityType(ENTITY), ids);
    }
}
