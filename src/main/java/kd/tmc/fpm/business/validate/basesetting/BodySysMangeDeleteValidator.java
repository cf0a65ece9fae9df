/*
 * Refuses to delete a plan system while any fpm_controltrace row points at it, returning a
 * localized message; otherwise the check passes.
 */
package kd.tmc.fpm.business.validate.basesetting;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fpm.business.validate.AbstractFpmRowValidator;

public class BodySysMangeDeleteValidator extends AbstractFpmRowValidator {
    @Override
    protected String check(DynamicObject model) {
        // Only existence matters; one trace is enough to refuse.
        return !QueryServiceHelper.query("fpm_controltrace", "id",
                new QFilter("bodysystem", "=", model.getPkValue()).toArray()).isEmpty()
                ? ResManager.loadKDString("体系已有控制轨迹，不能删除。", "BodySysMangeDeleteValidator_0", "tmc-fpm-business") : null;
    }
}
