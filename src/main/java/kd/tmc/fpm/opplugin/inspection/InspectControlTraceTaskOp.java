/*
 * Binds the control-trace inspection task to InspectControlTraceTaskService and to two validators.
 * The first is ExecuteInspectionValidator, the same validator the plain execute-inspection
 * operation uses. The second is InspectControlTraceValidator, which is specific to this task. Both
 * come through the plural getBizOppValidators rather than the single-validator hook.
 */
package kd.tmc.fpm.opplugin.inspection;

import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.opservice.inspection.InspectControlTraceTaskService;
import kd.tmc.fpm.business.validate.inspection.ExecuteInspectionValidator;
import kd.tmc.fpm.business.validate.inspection.InspectControlTraceValidator;

public class InspectControlTraceTaskOp extends TmcOperationServicePlugIn {
    @Override
    public ITmcBizOppService getBizOppService() {
        return new InspectControlTraceTaskService();
    }

    @Override
    public AbstractTmcBizOppValidator[] getBizOppValidators() {
        return new AbstractTmcBizOppValidator[]{
                new ExecuteInspectionValidator(),
                new InspectControlTraceValidator()
        };
    }
}
