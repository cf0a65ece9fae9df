/*
 * Builds the auxiliary-field rows a new plan system starts with: one enabled row numbered summary,
 * made by DetailPlanFieldsHelper.initRows.
 */
package kd.tmc.fpm.common.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 辅助字段
 */
public class AuxiliaryFieldsHelper {
    /**
     * 新体系的预置辅助字段
     */
    public static List<DynamicObject> initData(DynamicObject model) {
        return DetailPlanFieldsHelper.initRows("fpm_auxiliaryfields", model, "1", "summary", "摘要");
    }
}
