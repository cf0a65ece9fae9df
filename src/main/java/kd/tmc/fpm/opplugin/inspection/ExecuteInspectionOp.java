/*
 * Performs no processing of its own and returns no business service. It only attaches
 * ExecuteInspectionValidator, so the operation amounts to running that validation on the selected
 * data.
 */
package kd.tmc.fpm.opplugin.inspection;

import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.validate.inspection.ExecuteInspectionValidator;

//执行校验 - 暂无入库，加载校验
public class ExecuteInspectionOp extends TmcOperationServicePlugIn {

    @Override
    public ITmcBizOppService getBizOppService() {
        return null;
    }

    @Override
    public AbstractTmcBizOppValidator getBizOppValidator() {
        return new ExecuteInspectionValidator();
    }
}
