/*
 * Template for validators that judge each data entity on its own. validate walks every entity,
 * calls the subclass's check on its data, and records any non-null text as that entity's error.
 */
package kd.tmc.fpm.business.validate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;

/**
 * 逐条校验：check 返回错误信息，通过时返回 null
 */
public abstract class AbstractFpmRowValidator extends AbstractTmcBizOppValidator {
    @Override
    public void validate() {
        // The loop does not stop at a failure, so every failing entity gets its own message.
        for (ExtendedDataEntity dataEntity : this.dataEntities) {
            String error = check(dataEntity.getDataEntity());
            if (error != null) {
                addErrorMessage(dataEntity, error);
            }
        }
    }

    protected abstract String check(DynamicObject data);
}
