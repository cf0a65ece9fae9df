/*
 * Defines the two inspection items and what each one finds. initData gives a new system one
 * disabled config per item through DetailPlanFieldsHelper.initRows. findAbnormalIds scopes every
 * query to the config's plan system. For the control-trace item it returns the ids of traces whose
 * member no longer exists; for any other number it returns custom dimensions that have no sequence
 * row. The inspection and repair services both call it, so its result decides both what is counted
 * and what is repaired.
 */
package kd.tmc.fpm.common.helper;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fpm.common.enums.DimsionEnums;

/**
 * 检查配置
 */
public class InspectionConfigHelper {
    /**
     * 检查项：自定义维度序号检查
     */
    public static final String CUSTOM_DIM_SEQ = "customdimseq";
    /**
     * 检查项：控制轨迹检查
     */
    public static final String CONTROL_TRACE = "controltrace";

    /**
     * 新体系的检查配置，每个检查项一个，未启用
     */
    public static List<DynamicObject> initData(DynamicObject model) {
        return DetailPlanFieldsHelper.initRows("fpm_inspection_config", model, "0",
                CUSTOM_DIM_SEQ, "自定义维度序号检查", CONTROL_TRACE, "控制轨迹检查");
    }

    /**
     * 检查项在其体系下发现的异常数据：控制轨迹检查为成员已不存在的控制轨迹id，
     * 自定义维度序号检查为没有序号的自定义维度id
     */
    public static List<Long> findAbnormalIds(DynamicObject config) {
        QFilter bodySystem = new QFilter("bodysystem", "=", config.getLong("bodysystem.id"));
        // Any number other than controltrace falls through to the sequence check.
        if (CONTROL_TRACE.equals(config.getString("number"))) {
            DynamicObjectCollection traces = QueryServiceHelper.query("fpm_controltrace", "id,member", bodySystem.toArray());
            List<Long> memberIds = traces.stream().map(trace -> trace.getLong("member")).collect(Collectors.toList());
            Set<Long> existedMemberIds = idSet(QueryServiceHelper.query("fpm_member", "id",
                    new QFilter("id", "in", memberIds).toArray()), "id");
            // Example: with traces on members 5 and 9, where only member 5 is stored, only the
            // second trace's id is returned.
            return traces.stream().filter(trace -> !existedMemberIds.contains(trace.getLong("member")))
                    .map(trace -> trace.getLong("id")).collect(Collectors.toList());
        }
        // Dimensions are matched by id against the dimension field of the system's sequence rows.
        Set<Long> seqDimIds = idSet(QueryServiceHelper.query("fpm_customdimseq", "dimension", bodySystem.toArray()), "dimension");
        DynamicObjectCollection customDims = QueryServiceHelper.query("fpm_dimension", "id", new QFilter[]{bodySystem,
                new QFilter("basedata", "=", DimsionEnums.CUSTOM.getNumber())});
        return customDims.stream().map(dim -> dim.getLong("id")).filter(id -> !seqDimIds.contains(id))
                .collect(Collectors.toList());
    }

    private static Set<Long> idSet(DynamicObjectCollection rows, String key) {
        return rows.stream().map(row -> row.getLong(key)).collect(Collectors.toSet());
    }
}
