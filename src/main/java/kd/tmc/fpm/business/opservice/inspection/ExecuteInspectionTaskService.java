/*
 * For each inspection config, stores the number of ids that InspectionConfigHelper.findAbnormalIds
 * returns for it, then saves all configs in one call; InspectControlTraceTaskService inherits this
 * unchanged.
 */
package kd.tmc.fpm.business.opservice.inspection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.common.helper.InspectionConfigHelper;

/**
 * 检查任务：记录每个检查配置发现的异常数
 */
public class ExecuteInspectionTaskService extends AbstractTmcBizOppService {
    @Override
    public void process(DynamicObject[] configs) throws KDException {
        for (DynamicObject config : configs) {
            // A system with nothing abnormal gives 0.
            config.set("abnormalcount", InspectionConfigHelper.findAbnormalIds(config).size());
        }
        TmcDataServiceHelper.save(configs);
    }
}
