/*
 * Deleting an inspection configuration only adds InspectionConfigDeleteValidator. No business
 * service is returned, so this class contributes validation and no processing of its own.
 */
package kd.tmc.fpm.opplugin.inspection;

import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.validate.inspection.InspectionConfigDeleteValidator;

public class InspectionConfigDeleteOp extends TmcOperationServicePlugIn {
    @Override
    public ITmcBizOppService getBizOppService() {
        return null;
    }

    @Override
    public AbstractTmcBizOppValidator getBizOppValidator() {
        return new InspectionConfigDeleteValidator();
    }
}
