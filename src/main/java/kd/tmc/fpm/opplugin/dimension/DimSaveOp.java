/*
 * Checks and finishes the saving of dimensions (fpm_dimension). onPreparePropertys loads
 * memberfrom, basedata and bodysystem, because the validator and the transaction hooks read them.
 * The validator splits each batch on basedata. A new custom dimension whose members are also
 * custom must have a letter first, at most 10 characters, and a number unique within its body
 * system. For any other basedata, only one dimension per body system may use it. In the
 * transaction, new custom dimensions get a sequence record. Afterwards a sync operation runs if
 * global config enables it. Both hooks tell new from existing through loadExistedDimIdSet.
 */
package kd.tmc.fpm.opplugin.dimension;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.fpm.business.service.dimension.ICustomDimSeqService;
import kd.tmc.fpm.business.servicefactory.FpmServiceFactory;
import kd.tmc.fpm.common.enums.DimMemberFromEnum;
import kd.tmc.fpm.common.enums.DimsionEnums;
import kd.tmc.fpm.common.helper.FpmGlobalConfigHelper;

/**
 * @description: 维度保存插件
 */
public class DimSaveOp extends AbstractOperationServicePlugIn {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("memberfrom");
        fieldKeys.add("basedata");
        fieldKeys.add("bodysystem");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.getValidators().add(new AbstractValidator() {
            @Override
            public void validate() {
                DynamicObject[] dimDyArray = Arrays.stream(this.dataEntities)
                        .map(ExtendedDataEntity::getDataEntity)
                        .toArray(DynamicObject[]::new);
                // One query for the whole batch: ids found in the table are existing dimensions
                // being updated, and any id absent is a new dimension.
                Set<Long> waitUpdateDimIds = loadExistedDimIdSet(dimDyArray);
                for(ExtendedDataEntity dataEntity : this.dataEntities){
                    DynamicObject dim = dataEntity.getDataEntity();
                    String baseDataType = dim.getString("basedata");
                    if(DimsionEnums.CUSTOM.getNumber().equals(baseDataType)){
                        // Enum.valueOf needs memberfrom to hold an exact constant name; a null or
                        // unmatched string throws instead of producing an error message.
                        DimMemberFromEnum dimMemberFromEnum = DimMemberFromEnum.valueOf(dim.getString("memberfrom"));
                        // Existing custom dimensions, and custom dimensions whose members do not
                        // come from CUSTOM, skip every number check below.
                        if(DimMemberFromEnum.CUSTOM == dimMemberFromEnum && !waitUpdateDimIds.contains(dim.getPkValue())){
                            String customNumber = dim.getString("number");
                            // Only the first character is tested, against ASCII letters alone, so
                            // a number starting with a digit, underscore or non-Latin letter is
                            // rejected.
                            String firstChar = customNumber.substring(0, 1);
                            if (!firstChar.matches("[a-zA-Z]")) {
                                addErrorMessage(dataEntity,ResManager.loadKDString("保存失败，编码首位需为字母。","DimSaveOpValidator_2","tmc-fpm-opplugin"));
                                continue;
                            }
                            // Checks run in order (letter, length, uniqueness) and each continue
                            // stops at the first failure. For example "ABCDEFGHIJK" (11 chars) is
                            // cut to "ABCDEFGHIJ" on the entity and still reported as an error.
                            if(customNumber.length() > 10){
                                dim.set("number",customNumber.substring(0,10));
                                addErrorMessage(dataEntity,ResManager.loadKDString("编码长度限制10位以内，请确认。","DimSaveOpValidator_3","tmc-fpm-opplugin"));
                                continue;
                            }
                            // The uniqueness query uses the number as entered and is scoped to the
                            // same body system. It need not exclude the entity's own id, since
                            // only dimensions not yet stored reach here.
                            QFilter[] qFilters = new QFilter[]{
                                    new QFilter("number","=",customNumber),
                                    new QFilter("bodysystem","=",Long.valueOf(dim.getDynamicObject("bodysystem").getPkValue().toString()))
                            };
                            DynamicObjectCollection dims = QueryServiceHelper.query("fpm_dimension", "id", qFilters);
                            if(!CollectionUtils.isEmpty(dims)){
                                addErrorMessage(dataEntity,ResManager.loadKDString("当前自定义维度编码已存在，请确认。","DimSaveOpValidator_4","tmc-fpm-opplugin"));
                                continue;
                            }
                        }
                        // Custom-basedata dimensions never reach the basedata-duplicate check
                        // below, whichever branch they took above.
                        continue;
                    }
                    // Excluding the entity's own id lets an existing dimension be saved again
                    // without clashing with itself; any other match in the body system is an
                    // error.
                    QFilter[] qFilters = new QFilter[]{
                                new QFilter("basedata", "=", baseDataType),
                                new QFilter("bodysystem", "=", Long.valueOf(dim.getDynamicObject("bodysystem").getPkValue().toString())),
                                new QFilter("id", "!=", dim.getPkValue())
                        };
                    DynamicObjectCollection dims = QueryServiceHelper.query("fpm_dimension", "id,name,number", qFilters);
                    if (dims != null && dims.size() > 0) {
                        addErrorMessage(dataEntity, ResManager.loadKDString("基础资料已作为体系内的可选维度，不可再次选择作为新增维度",
                                "DimSaveOpValidator_1", "tmc-fpm-opplugin"));
                    }
                }
            }
        });
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // The id set is queried again because the validator's copy is local to it; ids not yet in
        // the table mark the dimensions that get a new sequence.
        Set<Long> waitUpdateDimIds = loadExistedDimIdSet(e.getDataEntities());
        for (DynamicObject dim : e.getDataEntities()){
            addCustomDimSeqIfNeed(dim,!waitUpdateDimIds.contains(dim.getPkValue()));
        }
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        //启用多维度同步，则走同步
        if(FpmGlobalConfigHelper.getBooleanConfigByKey("startmutilsync")){
            // The sync runs as a separate operation on the same saved entities with default
            // options, and its result is not inspected here.
            OperationServiceHelper.executeOperate("syncdim_mdd",
                    "fpm_dimension",e.getDataEntities(), OperateOption.create());
        }
    }


    /**
     * isAddDim is true only for dimensions absent from the table, so updates to an existing custom
     * dimension never add a second sequence.
     */
    private void addCustomDimSeqIfNeed(DynamicObject dim,boolean isAddDim){
        String baseDataType = dim.getString("basedata");
        if (!Objects.equals(DimsionEnums.CUSTOM.getNumber(),baseDataType) || !isAddDim) {
            return;
        }
        ICustomDimSeqService iCustomDimSeqService = FpmServiceFactory.getBizService(ICustomDimSeqService.class);
        Long bodySystemId = (Long) dim.getDynamicObject("bodysystem").getPkValue();
        Long dimId = dim.getLong("id");
        iCustomDimSeqService.addCustomDimSeq(dimId,bodySystemId);
    }

    /**
     * Casts every primary key to Long and runs one IN query; e.g. a batch with ids 5 and 7 where
     * only 5 is stored returns {5}, so 7 is treated as new.
     */
    private Set<Long> loadExistedDimIdSet(DynamicObject[] dimDy){
        List<Long> dimIds = Arrays.stream(dimDy)
                .map(DataEntityBase::getPkValue)
                .map(pk -> (Long) pk)
                .collect(Collectors.toList());
        QFilter qFilter = new QFilter("id","in",dimIds);
        DynamicObjectCollection existedDimDyColl =
                QueryServiceHelper.query("fpm_dimension","id",qFilter.toArray());
        return existedDimDyColl.stream()
                .map(dy -> dy.getLong("id"))
                .collect(Collectors.toSet());
    }

}
