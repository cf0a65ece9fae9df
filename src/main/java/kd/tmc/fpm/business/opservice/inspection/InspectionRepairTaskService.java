/*
 * Repairs what an inspection config's check finds, then marks the config clean. For each config it
 * recomputes the abnormal ids. It deletes the listed control traces for the control-trace config,
 * or gives each listed custom dimension a sequence for any other config. It then sets
 * abnormalcount to 0 and saves all configs together.
 */
package kd.tmc.fpm.business.opservice.inspection;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.business.service.dimension.ICustomDimSeqService;
import kd.tmc.fpm.business.servicefactory.FpmServiceFactory;
import kd.tmc.fpm.common.helper.InspectionConfigHelper;

/**
 * 修复任务：删除成员已不存在的控制轨迹，或为缺少序号的自定义维度补序号
 */
public class InspectionRepairTaskService extends AbstractTmcBizOppService {
    @Override
    public void process(DynamicObject[] configs) throws KDException {
        ICustomDimSeqService customDimSeqService = FpmServiceFactory.getBizService(ICustomDimSeqService.class);
        for (DynamicObject config : configs) {
            // Recomputed here rather than read from abnormalcount, so data that changed since the
            // check is repaired as it stands now.
            List<Long> abnormalIds = InspectionConfigHelper.findAbnormalIds(config);
            if (InspectionConfigHelper.CONTROL_TRACE.equals(config.getString("number"))) {
                DeleteServiceHelper.delete(MetadataServiceHelper.getDataEntityType("fpm_controltrace"), abnormalIds.toArray());
            } else {
                // Each call reads the stored sequences afresh, so with 1 and 3 already used, two
                // listed dimensions get 2 and then 4.
                abnormalIds.forEach(dimId -> customDimSeqService.addCustomDimSeq(dimId, config.getLong("bodysystem.id")));
            }
            // InspectionRepairTaskValidator refuses a count of 0, so a second repair without a new
            // check is rejected.
            config.set("abnormalcount", 0);
        }
        TmcDataServiceHelper.save(configs);
    }
}
