/*
 * Allows an inspection to run only on configs whose enable field is the string "1".
 */
package kd.tmc.fpm.business.validate.inspection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fpm.business.validate.AbstractFpmRowValidator;

public class ExecuteInspectionValidator extends AbstractFpmRowValidator {
    @Override
    protected String check(DynamicObject config) {
        // Any other value, including a null field, is refused.
        return !"1".equals(config.getString("enable"))
                ? ResManager.loadKDString("检查配置未启用，不能执行检查。", "ExecuteInspectionValidator_0", "tmc-fpm-business") : null;
    }
}
