/*
 * Turns the control-trace config away from the generic inspection task; for any other config it
 * applies the parent's rule that the config must be enabled.
 */
package kd.tmc.fpm.business.validate.inspection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fpm.common.helper.InspectionConfigHelper;

public class ExecuteInspectionTaskValidator extends ExecuteInspectionValidator {
    @Override
    protected String check(DynamicObject config) {
        // The control-trace test comes first, so that config is refused even when enabled.
        return InspectionConfigHelper.CONTROL_TRACE.equals(config.getString("number"))
                ? ResManager.loadKDString("控制轨迹检查请执行控制轨迹检查任务。", "ExecuteInspectionTaskValidator_0", "tmc-fpm-business") : super.check(config);
    }
}
