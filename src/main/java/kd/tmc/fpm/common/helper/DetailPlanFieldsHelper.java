/*
 * Builds preset rows for a new plan system. initRows turns alternating number and name arguments
 * into unsaved rows of the given entity, each pointing at the system and carrying the given enable
 * flag. The detail-plan preset is two enabled rows, payee and usage, and the auxiliary-field and
 * inspection-config helpers reuse initRows for their own entities.
 */
package kd.tmc.fpm.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 明细计划字段
 */
public class DetailPlanFieldsHelper {
    /**
     * 新体系的预置明细计划字段
     */
    public static List<DynamicObject> initData(DynamicObject model) {
        return initRows("fpm_detailplanfields", model, "1", "payee", "收款人", "usage", "用途");
    }

    /**
     * 新体系的预置数据：numberNames 为编码、名称交替
     */
    static List<DynamicObject> initRows(String entity, DynamicObject model, String enable, String... numberNames) {
        List<DynamicObject> rows = new ArrayList<>(numberNames.length / 2);
        // An odd argument count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < numberNames.length; i += 2) {
            DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entity);
            row.set("bodysystem", model);
            row.set("number", numberNames[i]);
            row.set("name", numberNames[i + 1]);
            row.set("enable", enable);
            rows.add(row);
        }
        return rows;
    }
}
