// Stand-in for the host platform (not the real one): base of the treasury operation plug-ins: loads the
// service's fields, adds the validators and runs the service in the transaction.
package kd.tmc.fbp.opplugin;

import java.util.Arrays;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;

public abstract class TmcOperationServicePlugIn extends AbstractOperationServicePlugIn {
    public abstract ITmcBizOppService getBizOppService();

    public AbstractTmcBizOppValidator getBizOppValidator() {
        return null;
    }

    public AbstractTmcBizOppValidator[] getBizOppValidators() {
        AbstractTmcBizOppValidator validator = getBizOppValidator();
        return validator == null ? new AbstractTmcBizOppValidator[0] : new AbstractTmcBizOppValidator[]{validator};
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        ITmcBizOppService service = getBizOppService();
        if (service != null) {
            e.getFieldKeys().addAll(service.getSelector());
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.getValidators().addAll(Arrays.asList(getBizOppValidators()));
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        ITmcBizOppService service = getBizOppService();
        if (service != null) {
            service.process(e.getDataEntities());
        }
    }
}
