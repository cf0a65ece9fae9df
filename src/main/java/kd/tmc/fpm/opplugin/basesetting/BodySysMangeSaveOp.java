/*
 * Saves body systems: a system whose id is not yet stored is treated as new and seeded with
 * defaults, while an already stored one has its removed report types cleaned up. In
 * beginOperationTransaction the stored copies are loaded first to tell new systems from existing
 * ones. For each new system, five dimensions are built and saved in one batch, then org and
 * currency default members, detail plan fields, auxiliary fields, metric models and inspection
 * config are saved against it. For each stored system, report entries dropped by this save lead to
 * deletion of the members of those report types in that system. After the transaction, a sync
 * operation may run on the saved systems, depending on a global config flag.
 */
package kd.tmc.fpm.opplugin.basesetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;
import kd.tmc.fpm.business.validate.basesetting.BodySysMangeSaveValidator;
import kd.tmc.fpm.common.enums.DimMemberFromEnum;
import kd.tmc.fpm.common.enums.DimsionEnums;
import kd.tmc.fpm.common.enums.MemberSumEnum;
import kd.tmc.fpm.common.helper.AuxiliaryFieldsHelper;
import kd.tmc.fpm.common.helper.DetailPlanFieldsHelper;
import kd.tmc.fpm.common.helper.FpmGlobalConfigHelper;
import kd.tmc.fpm.common.helper.InspectionConfigHelper;
import kd.tmc.fpm.opplugin.helper.MetricFieldHelper;

/**
 * 体系管理保存操作
 */
public class BodySysMangeSaveOp extends TmcOperationServicePlugIn {
    /**
     * No business service is supplied; the work of this save is done in the transaction hooks of
     * this class.
     */
    public ITmcBizOppService getBizOppService() {
        return null;
    }

    @Override
    public AbstractTmcBizOppValidator getBizOppValidator() {
        return new BodySysMangeSaveValidator();
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // Base handling runs before any default data is created or any member is removed.
        super.beginOperationTransaction(e);
        DynamicObject[] models = e.getDataEntities();
        // 先从数据库中获取，判断是新增保存还是更新保存
        List<Object> modelIdList = Arrays.stream(models).map(DataEntityBase::getPkValue).collect(Collectors.toList());
        // Stored copies are loaded by the incoming primary keys. An incoming system whose key is
        // not among the returned ones is treated as a new save from here on.
        DynamicObject[] modelsFromDB = TmcDataServiceHelper.load(modelIdList.toArray(), EntityMetadataCache.getDataEntityType("fpm_bodysysmanage"));
        List<Object> modelFromDBIds = Arrays.stream(modelsFromDB).map(DataEntityBase::getPkValue).collect(Collectors.toList());
        // 处理默认维度
        List<DynamicObject> demensions = new ArrayList<>();
        for (DynamicObject model : models) {
            // Dimensions for all new systems are gathered first and saved in one batch, so they
            // exist before members, metric models and the map below refer to them.
            if (!modelFromDBIds.contains(model.getPkValue())) {
                // 新增保存时，创建默认维度
                demensions.addAll(createDefaultDem(model));
            }
        }
        // Skipped when every incoming system is already stored, so no empty save is issued.
        if (!CollectionUtils.isEmpty(demensions)) {
            TmcDataServiceHelper.save(demensions.toArray(new DynamicObject[0]));
        }
        // Keyed by body system id and dimension number ("basedata"), so each new system finds its own dimensions.
        Map<String, DynamicObject> dimensionMap = demensions.stream().collect(Collectors.toMap(v -> v.get("bodysystem.id") + v.getString("basedata"), v -> v));
        // 添加默认维度的默认成员
        for (DynamicObject model : models) {
            // Lookup keys join the system's primary key with a dimension number, matching how the
            // map was keyed. For a system with key 100, each lookup key is "100" followed by that
            // dimension's number. Only ORG and CURRENCY get a default member here; PERIOD, SUBJECT
            // and METRIC start without members.
            if (!modelFromDBIds.contains(model.getPkValue())) {
                // 新增保存，创建默认维度的成员平台组织
                addDefaultMember(DimsionEnums.ORG, model, dimensionMap.get(model.getPkValue() + DimsionEnums.ORG.getNumber()));
                // 新增保存，创建默认维度的成员币别
                addDefaultMember(DimsionEnums.CURRENCY, model, dimensionMap.get(model.getPkValue() + DimsionEnums.CURRENCY.getNumber()));

                // 新增保存，初始化详细预算项目
                List<DynamicObject> detailInitData = DetailPlanFieldsHelper.initData(model);
                // Detail plan fields go through the "save" operation of fpm_detailplanfields
                // rather than a direct data save, as do the auxiliary fields and inspection config
                // below.
                TmcOperateServiceHelper.execOperate(
                        "save",
                        "fpm_detailplanfields",
                        detailInitData.toArray(new DynamicObject[0]),
                        OperateOption.create()
                );

                // 新增保存，初始化辅助资料
                List<DynamicObject> auxDOList = AuxiliaryFieldsHelper.initData(model);
                TmcOperateServiceHelper.execOperate(
                        "save",
                        "fpm_auxiliaryfields",
                        auxDOList.toArray(new DynamicObject[0]),
                        OperateOption.create()
                );

                // 新增保存，初始化模板
                List<DynamicObject> metricModels = MetricFieldHelper.initMetricModels(model,
                        dimensionMap.get(model.getPkValue() + DimsionEnums.METRIC.getNumber()));
                // The metric models are tied to this system's METRIC dimension created above.
                TmcDataServiceHelper.save(metricModels.toArray(new DynamicObject[0]));

                // 初始化检查配置
                List<DynamicObject> inspectionConfigList = InspectionConfigHelper.initData(model);
                TmcOperateServiceHelper.execOperate(
                        "save",
                        "fpm_inspection_config",
                        inspectionConfigList.toArray(new DynamicObject[0]),
                        OperateOption.create()
                );
            }
        }
        // Indexes the incoming systems by primary key so each stored copy can be paired with its
        // incoming version. New systems have no stored copy, so the loop below never visits them.
        Map<Object, DynamicObject> modelMap = Stream.of(models).collect(Collectors.toMap(DataEntityBase::getPkValue, Function.identity()));
        // 对比调整汇报关系，然后删除通过调整汇报关系删除的数据
        for (DynamicObject dbModelData : modelsFromDB) {
            DynamicObjectCollection dbReportColl = dbModelData.getDynamicObjectCollection("applyrereportentry");
            // Stored copies were loaded by the incoming keys, so each has a matching incoming
            // model under the same key.
            DynamicObject model = modelMap.get(dbModelData.getPkValue());
            DynamicObjectCollection currReportColl = model.getDynamicObjectCollection("applyrereportentry");
            // These are the primary keys of the report entries kept in this save; a stored entry
            // whose key is absent here was removed in this save.
            List<Object> idList  = currReportColl.stream()
                    .map(DataEntityBase::getPkValue)
                    .collect(Collectors.toList());
            // 获取不在配置维度中获取差集
            List<DynamicObject> deleteData = dbReportColl.stream()
                    .filter(i -> !idList.contains(i.getPkValue()))
                    .collect(Collectors.toList());
            // If the stored system had entries A, B and C and the incoming one keeps A and C, then
            // B is the only removed row, and its report type id alone feeds the member query.
            if (deleteData.size() > 0) {
                // The report type id is read from each removed entry's rerporttype field.
                List<Long> deleteReportIdList = deleteData.stream()
                        .map(i -> i.getLong("rerporttype.id"))
                        .collect(Collectors.toList());
                // 取出成员，删除
                DynamicObjectCollection periodMemIdColl = QueryServiceHelper.query(
                        "fpm_member"
                        , "id"
                        , new QFilter[]{
                                new QFilter("reporttype.id", "in", deleteReportIdList),
                                new QFilter("bodysystem", "=", Optional.ofNullable(dbModelData.getPkValue()).map(o -> Long.valueOf(o.toString())).orElseGet(() -> 0L))
                        });
                // The query returns only member ids, filtered by the removed report types and by
                // this system. The system key is converted to Long through its string form, or
                // becomes 0 when null. The members are then loaded in full so they can be passed
                // to the delete operation.
                DynamicObject[] members = BusinessDataServiceHelper.load(
                        periodMemIdColl.stream().map(i -> i.get("id")).toArray(),
                        MetadataServiceHelper.getDataEntityType("fpm_member"));
                // Members are removed through the delete operation of fpm_member, within this save
                // transaction.
                TmcOperateServiceHelper.execOperate("delete",
                        "fpm_member",
                        members,
                        OperateOption.create());
            }
        }
    }

    /**
     * 创建新增保存的默认维度
     *
     * @param model 体系管理模型
     * @return 默认维度
     */
    private List<DynamicObject> createDefaultDem(DynamicObject model) {
        // Builds five unsaved dimensions for a new system, one each for ORG, CURRENCY, PERIOD,
        // SUBJECT and METRIC. They are returned for the caller to save in one batch.
        List<DynamicObject> demensions = new ArrayList<>(2);
        Long[] demIds = {DBServiceHelper.genGlobalLongId(), DBServiceHelper.genGlobalLongId(),
                DBServiceHelper.genGlobalLongId(), DBServiceHelper.genGlobalLongId()};
        // 维度默认id按顺序生成
        Arrays.sort(demIds);
        // After sorting, ids are taken in ascending order. Generated ids 40, 10, 30 and 20 sort to
        // 10, 20, 30 and 40, giving ORG 10, CURRENCY 20, PERIOD 30 and SUBJECT 40.
        int i = 0;
        demensions.add(createDem(DimsionEnums.ORG, model, demIds[i++]));
        demensions.add(createDem(DimsionEnums.CURRENCY, model, demIds[i++]));
        demensions.add(createDem(DimsionEnums.PERIOD, model, demIds[i++]));
        demensions.add(createDem(DimsionEnums.SUBJECT, model, demIds[i++]));
        // METRIC's id is generated on its own, outside the sorted four, so it has no set order
        // relative to them.
        demensions.add(createDem(DimsionEnums.METRIC, model, DBServiceHelper.genGlobalLongId()));
        return demensions;
    }

    /**
     * 创建体系下的默认维度
     *
     * @param dimEnums 维度枚举
     * @param model    体系管理模型
     * @param id       默认id
     * @return 默认维度数据
     */
    private DynamicObject createDem(DimsionEnums dimEnums, DynamicObject model, Long id) {
        // basedata and number both take the enum number; basedata is what the dimension map key
        // reads back when matching dimensions to their system.
        DynamicObject dimAdd = BusinessDataServiceHelper.newDynamicObject("fpm_dimension");
        // 设置此维度的基础属性-维度分类
        dimAdd.set("basedata", dimEnums.getNumber());
        // 设置此维度的基础属性-编码
        dimAdd.set("number", dimEnums.getNumber());
        // 设置此维度的基础属性-名称
        dimAdd.set("name", dimEnums.getName());
        // 设置此维度的基础属性-所属体系
        dimAdd.set("bodysystem", model);
        // 设置此维度的基础属性-状态
        dimAdd.set("status", BillStatusEnum.AUDIT.getValue());
        // 设置此维度的基础属性-是否启用
        dimAdd.set("enable", 1);
        // 设置此维度的基础属性-id
        dimAdd.set("id", id);
        if (dimEnums == DimsionEnums.ORG) {
            // 设置组织维度特有属性-基础资料业务分类
            dimAdd.set("basedatabiz", "08");
            // 设置组织维度特有属性-来源方式，默认基础资料
            dimAdd.set("memberfrom", DimMemberFromEnum.BASE_INFO.getCode());
            // 设置组织维度特有属性-基础资料类型，默认平台组织
            dimAdd.set("relbasedata", "bos_org");
        }
        // PERIOD members come from custom entry, while ORG, CURRENCY, SUBJECT and METRIC all
        // default to base data as their member source.
        if(dimEnums == DimsionEnums.PERIOD){
            // 设置会计期间维度特有属性-来源方式
            dimAdd.set("memberfrom", DimMemberFromEnum.CUSTOM.getCode());
        }
        if (dimEnums == DimsionEnums.CURRENCY) {
            // 设置币别维度特有属性-来源方式，默认基础资料
            dimAdd.set("memberfrom", DimMemberFromEnum.BASE_INFO.getCode());
            // 设置币别维度特有属性-基础资料类型，默认币别
            dimAdd.set("relbasedata", "bd_currency");
        }
        // SUBJECT and METRIC get only a member source here, with no base data type set.
        if (dimEnums == DimsionEnums.SUBJECT || dimEnums == DimsionEnums.METRIC) {
            // 设置会计科目和度量维度特有属性-来源方式，默认基础资料
            dimAdd.set("memberfrom", DimMemberFromEnum.BASE_INFO.getCode());
        }
        return dimAdd;
    }

    /**
     * 默认维度添加默认成员
     *
     * @param dimEnums  维度枚举
     * @param model     体系管理模型
     * @param dimension 默认维度数据
     */
    private void addDefaultMember(DimsionEnums dimEnums, DynamicObject model, DynamicObject dimension) {
        // Builds and saves one top-level leaf member for the given dimension. Number, name and
        // source id come from the system's currency when the dimension is CURRENCY, and from its
        // org for any other value. Since the member sits at level 1 under parent 0, its number
        // doubles as the long number and its name as the full name. The serial comes from
        // System.nanoTime. Each call saves its own member at once.
        DynamicObject defaultMember = BusinessDataServiceHelper.newDynamicObject("fpm_member");
        // 默认成员编码=平台组织或币别的编码
        Object number = dimEnums == DimsionEnums.CURRENCY ? model.get("currency.number") : model.get("org.number");
        // 默认成员名称=平台组织或币别的名称
        Object name = dimEnums == DimsionEnums.CURRENCY ? model.get("currency.name") : model.get("org.name");
        // 默认成员来源id=平台组织或币别的id
        Object sourceId = dimEnums == DimsionEnums.CURRENCY ? model.get("currency.id") : model.get("org.id");
        // 设置维度
        defaultMember.set("dimension", dimension);
        // 设置成员编码
        defaultMember.set("number", number);
        // 设置成员名称
        defaultMember.set("name", name);
        // 设置全路径名称
        defaultMember.set("fullname", name);
        // 设置状态
        defaultMember.set("status", BillStatusEnum.AUDIT.getValue());
        // 设置创建人
        defaultMember.set("creator", RequestContext.get().getCurrUserId());
        // 设置被启用
        defaultMember.set("enable", "1");
        // 设置级次
        defaultMember.set("level", 1);
        // 设置是否叶子节点
        defaultMember.set("isleaf", 1);
        // 设置来源id
        defaultMember.set("sourceid", sourceId);
        // 设置主数据id
        defaultMember.set("masterid", sourceId);
        // 设置父id
        defaultMember.set("parent", 0L);
        // 设置修改人
        defaultMember.set("modifier", RequestContext.get().getCurrUserId());
        // 设置创建时间
        defaultMember.set("createtime", new Date());
        // 设置修改时间
        defaultMember.set("modifytime", new Date());
        // 设置体系
        defaultMember.set("bodysystem", model.get("id"));
        // 设置维度类型
        defaultMember.set("dimtype", dimEnums.getNumber());
        // 设置长编码
        defaultMember.set("longnumber", number);
        // 设置id
        defaultMember.set("id", DBServiceHelper.genGlobalLongId());
        // 设置serial
        defaultMember.set("serial", System.nanoTime());
        // 设置汇总参与
        defaultMember.set("sumtype", MemberSumEnum.PLUS.getCode());
        // Only ORG members get an administrative org loaded from bos_org by the source id, and
        // fixed enable and disable dates; CURRENCY members skip this.
        if (dimEnums == DimsionEnums.ORG) {
            // 设置是否汇总层
            defaultMember.set("issum", Boolean.FALSE);
            // 设置行政组织
            defaultMember.set("caporg", BusinessDataServiceHelper.loadSingle(sourceId, "bos_org"));
            // 设置行政组织生效日期
            Calendar calendar1 = Calendar.getInstance();
            // Calendar.set with year, month and day leaves hour, minute, second and millisecond as
            // they were in the current time, so the stored date carries today's time of day.
            calendar1.set(1900, Calendar.JANUARY, 1);
            defaultMember.set("enabledate", calendar1.getTime());
            // 设置行政组织失效日期
            Calendar calendar2 = Calendar.getInstance();
            // The disable date is built the same way, keeping the current time of day.
            calendar2.set(2099, Calendar.DECEMBER, 31);
            defaultMember.set("disabledate", calendar2.getTime());
        }
        // 保存
        TmcDataServiceHelper.save(new DynamicObject[]{defaultMember});
    }

    /**
     * Runs after the save transaction. When the startmutilsync global config is true, the
     * syncsys_mdd operation of fpm_bodysysmanage is executed on the same data entities with
     * default options; otherwise nothing extra happens.
     */
    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        if (FpmGlobalConfigHelper.getBooleanConfigByKey("startmutilsync")) {
            OperationServiceHelper.executeOperate("syncsys_mdd", "fpm_bodysysmanage", e.getDataEntities(), OperateOption.create());
        }
    }

}
