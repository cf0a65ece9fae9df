/*
 * Binds the inspection repair task operation to InspectionRepairTaskService for the repair work
 * and to InspectionRepairTaskValidator for checks. Each getter returns a fresh instance, so no
 * state is shared between operation runs.
 */
package kd.tmc.fpm.opplugin.inspection;

import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.opservice.inspection.InspectionRepairTaskService;
import kd.tmc.fpm.business.validate.inspection.InspectionRepairTaskValidator;

public class InspectionRepairTaskOp extends TmcOperationServicePlugIn {
    @Override
    public ITmcBizOppService getBizOppService() {
        return new InspectionRepairTaskService();
    }

    @Override
    public AbstractTmcBizOppValidator getBizOppValidator() {
        return new InspectionRepairTaskValidator();
    }
}
