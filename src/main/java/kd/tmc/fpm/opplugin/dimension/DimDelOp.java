/*
 * Cleans up custom-dimension sequence data when dimensions are deleted. The business service built
 * here adds "basedata" to the fields it loads. Its process step then hands each deleted dimension
 * to delCustomDimSeqIfNeed. That method removes the sequence record only when the dimension's
 * basedata matches the CUSTOM enum number.
 */
package kd.tmc.fpm.opplugin.dimension;

import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.service.dimension.ICustomDimSeqService;
import kd.tmc.fpm.business.servicefactory.FpmServiceFactory;
import kd.tmc.fpm.common.enums.DimsionEnums;

public class DimDelOp extends TmcOperationServicePlugIn {


    @Override
    public ITmcBizOppService getBizOppService() {
        return new AbstractTmcBizOppService(){
            @Override
            public List<String> getSelector() {
                List<String> selectorList = super.getSelector();
                // Without this field, delCustomDimSeqIfNeed would read basedata from an entity
                // that never loaded it, so the CUSTOM comparison could not match.
                selectorList.add("basedata");
                return selectorList;
            }

            @Override
            public void process(DynamicObject[] dynamicObjects) throws KDException {
                for (DynamicObject dim : dynamicObjects) {
                    delCustomDimSeqIfNeed(dim);
                }
            }
        };
    }

    private void delCustomDimSeqIfNeed(DynamicObject dim){
        String baseDataType = dim.getString("basedata");
        // Objects.equals tolerates a null basedata, so dimensions with no basedata are skipped
        // rather than failing.
        if (!Objects.equals(DimsionEnums.CUSTOM.getNumber(),baseDataType)) {
            return;
        }
        ICustomDimSeqService iCustomDimSeqService = FpmServiceFactory.getBizService(ICustomDimSeqService.class);
        // The sequence is removed by the dimension's own id, and the body system plays no part in
        // it.
        Long dimId = dim.getLong("id");
        iCustomDimSeqService.delCustomDimSeq(dimId);
    }
}
