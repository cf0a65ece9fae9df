/*
 * Deletes body systems together with the records in other entities that reference them, all inside
 * the operation transaction. The validator returned here checks the request first.
 * beginOperationTransaction then collects the ids of the selected systems and asks
 * ReferenceServiceHelper which records point at each one. It deletes those records entity by
 * entity, and only then deletes the systems themselves in one batch.
 */
package kd.tmc.fpm.opplugin.basesetting;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.opservice.basesetting.BodySysMangeDeleteService;
import kd.tmc.fpm.business.validate.basesetting.BodySysMangeDeleteValidator;
import kd.tmc.fpm.common.helper.ReferenceServiceHelper;
import kd.tmc.fpm.common.result.ReferenceResult;

/**
 * 体系管理删除
 */
public class BodySysMangeDeleteOp extends TmcOperationServicePlugIn {

    /**
     * Service object handed to the base plug-in for this delete operation.
     */
    public ITmcBizOppService getBizOppService() {
        return new BodySysMangeDeleteService();
    }

    @Override
    public AbstractTmcBizOppValidator getBizOppValidator() {
        return new BodySysMangeDeleteValidator();
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // 删除体系前，先删除其他数据
        DynamicObject[] dataEntities = e.getDataEntities();
        // Ids are read as Long from the id field, and this one list drives both the reference
        // lookup and the final delete of the systems.
        List<Long> idList = Stream.of(dataEntities)
                .map(i -> i.getLong("id"))
                .collect(Collectors.toList());
        // 获取引用关系
        List<ReferenceResult> referenceResults = ReferenceServiceHelper.bodySysReference(idList);
        // Indexes reference results by source id; when two results share a source id, the merge
        // function keeps the first one.
        Map<Object, ReferenceResult> referenceResultMap = referenceResults.stream().collect(Collectors.toMap(ReferenceResult::getSourceId, Function.identity(), (k1, k2) -> k1));
        // 处理关联数据
        for (DynamicObject dy : dataEntities) {
            Long modelId = dy.getLong("id");
            ReferenceResult referenceResult = referenceResultMap.get(modelId);
            Map<String, List<Object>> referenceObjIdMap = referenceResult.getReferenceObjIdMap();
            // Each entry maps an entity key to the ids of that entity's records that reference
            // this system. Entries with an empty id list are skipped, so no empty delete is
            // issued.
            for (Map.Entry<String, List<Object>> entry : referenceObjIdMap.entrySet()) {
                String entityKey = entry.getKey();
                if (EmptyUtil.isNoEmpty(entry.getValue())) {
                    Object[] values = entry.getValue().toArray();
                    // The entity type is resolved from the key at run time, so this one loop
                    // handles every referencing entity returned for the system.
                    DeleteServiceHelper.delete(MetadataServiceHelper.getDataEntityType(entityKey), values);
                }
            }
        }
        // 删除体系数据
        DeleteServiceHelper.delete(dataEntities[0].getDataEntityType(), idList.toArray());
    }
}
