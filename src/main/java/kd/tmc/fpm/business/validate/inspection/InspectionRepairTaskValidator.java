/*
 * Refuses repair for a config whose stored abnormalcount is zero or less, so a repair only follows
 * a check that found something.
 */
package kd.tmc.fpm.business.validate.inspection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fpm.business.validate.AbstractFpmRowValidator;

public class InspectionRepairTaskValidator extends AbstractFpmRowValidator {
    @Override
    protected String check(DynamicObject config) {
        return config.getLong("abnormalcount") <= 0
                ? ResManager.loadKDString("检查未发现异常，无需修复。", "InspectionRepairTaskValidator_0", "tmc-fpm-business") : null;
    }
}
