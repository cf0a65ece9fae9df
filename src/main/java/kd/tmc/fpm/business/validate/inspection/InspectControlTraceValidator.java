/*
 * Admits only the config numbered controltrace to the control-trace task, returning a localized
 * refusal for any other config.
 */
package kd.tmc.fpm.business.validate.inspection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fpm.business.validate.AbstractFpmRowValidator;
import kd.tmc.fpm.common.helper.InspectionConfigHelper;

public class InspectControlTraceValidator extends AbstractFpmRowValidator {
    @Override
    protected String check(DynamicObject config) {
        // Unlike ExecuteInspectionTaskValidator, nothing here requires the config to be enabled.
        return !InspectionConfigHelper.CONTROL_TRACE.equals(config.getString("number"))
                ? ResManager.loadKDString("仅控制轨迹检查可执行此任务。", "InspectControlTraceValidator_0", "tmc-fpm-business") : null;
    }
}
