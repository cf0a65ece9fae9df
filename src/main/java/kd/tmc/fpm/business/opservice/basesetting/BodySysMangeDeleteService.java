/*
 * Before plan systems are deleted, finds every custom dimension whose bodysystem is one of the
 * systems being deleted. It hands each dimension id to the custom-dimension sequence service,
 * which removes that dimension's sequence rows.
 */
package kd.tmc.fpm.business.opservice.basesetting;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fpm.business.service.dimension.ICustomDimSeqService;
import kd.tmc.fpm.business.servicefactory.FpmServiceFactory;
import kd.tmc.fpm.common.enums.DimsionEnums;

/**
 * 体系删除：释放体系下自定义维度的序号（维度本身由删除操作直接删除）
 */
public class BodySysMangeDeleteService extends AbstractTmcBizOppService {
    @Override
    public void process(DynamicObject[] models) throws KDException {
        List<Object> modelIds = Stream.of(models).map(DynamicObject::getPkValue).collect(Collectors.toList());
        ICustomDimSeqService customDimSeqService = FpmServiceFactory.getBizService(ICustomDimSeqService.class);
        // Only dimensions with basedata CUSTOM match; a system that has none yields no rows and no
        // calls.
        QueryServiceHelper.query("fpm_dimension", "id", new QFilter[]{new QFilter("bodysystem", "in", modelIds),
                        new QFilter("basedata", "=", DimsionEnums.CUSTOM.getNumber())})
                .forEach(dim -> customDimSeqService.delCustomDimSeq(dim.getLong("id")));
    }
}
