/*
 * Builds the preset members of a system's metric dimension. It makes one unsaved fpm_member per
 * METRICS entry, each an enabled leaf at level 1, carrying the system id taken from model and a
 * freshly generated global id.
 */
package kd.tmc.fpm.opplugin.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.tmc.fpm.common.enums.DimsionEnums;

/**
 * 度量维度的预置成员
 */
public class MetricFieldHelper {
    /**
     * Each pair is number then name; the name also fills fullname and the number fills longnumber.
     */
    private static final String[][] METRICS = {{"PLANAMT", "计划金额"}, {"ACTAMT", "实际金额"}};

    public static List<DynamicObject> initMetricModels(DynamicObject model, DynamicObject metricDim) {
        List<DynamicObject> members = new ArrayList<>(METRICS.length);
        for (String[] metric : METRICS) {
            DynamicObject member = BusinessDataServiceHelper.newDynamicObject("fpm_member");
            member.set("dimension", metricDim);
            member.set("number", metric[0]);
            member.set("name", metric[1]);
            member.set("fullname", metric[1]);
            member.set("longnumber", metric[0]);
            // Reads model's id field, so the system must already have its id when this is called.
            member.set("bodysystem", model.get("id"));
            member.set("dimtype", DimsionEnums.METRIC.getNumber());
            member.set("level", 1);
            member.set("isleaf", 1);
            member.set("enable", "1");
            // Ids are set here, before any save.
            member.set("id", DBServiceHelper.genGlobalLongId());
            members.add(member);
        }
        return members;
    }
}
