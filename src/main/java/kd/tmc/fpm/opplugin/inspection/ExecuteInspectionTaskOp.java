/*
 * Binds the execute-inspection-task operation to ExecuteInspectionTaskService, which does the
 * work, and to ExecuteInspectionTaskValidator, which checks the data. Each getter returns a fresh
 * instance, so no state is carried between operation runs.
 */
package kd.tmc.fpm.opplugin.inspection;

import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.opservice.inspection.ExecuteInspectionTaskService;
import kd.tmc.fpm.business.validate.inspection.ExecuteInspectionTaskValidator;

public class ExecuteInspectionTaskOp extends TmcOperationServicePlugIn {

    @Override
    public ITmcBizOppService getBizOppService() {
        return new ExecuteInspectionTaskService();
    }

    @Override
    public AbstractTmcBizOppValidator getBizOppValidator() {
        return new ExecuteInspectionTaskValidator();
    }
}
