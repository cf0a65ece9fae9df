/*
 * Refuses to save a plan system that lacks an org or a currency, since the message ties the
 * system's default members to both.
 */
package kd.tmc.fpm.business.validate.basesetting;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.tmc.fpm.business.validate.AbstractFpmRowValidator;

public class BodySysMangeSaveValidator extends AbstractFpmRowValidator {
    @Override
    protected String check(DynamicObject model) {
        // Either field being null is enough to refuse.
        return model.get("org") == null || model.get("currency") == null
                ? ResManager.loadKDString("组织和币别不能为空，体系的默认成员由其生成。", "BodySysMangeSaveValidator_0", "tmc-fpm-business") : null;
    }
}
