/*
 * Refuses to delete an inspection config whose enable field is exactly "1"; configs with any other
 * value pass.
 */
package kd.tmc.fpm.business.validate.inspection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fpm.business.validate.AbstractFpmRowValidator;

public class InspectionConfigDeleteValidator extends AbstractFpmRowValidator {
    @Override
    protected String check(DynamicObject config) {
        return "1".equals(config.getString("enable"))
                ? ResManager.loadKDString("检查配置已启用，不能删除。", "InspectionConfigDeleteValidator_0", "tmc-fpm-business") : null;
    }
}
