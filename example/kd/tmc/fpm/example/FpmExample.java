/*
 * Runs one pass over the plan-system operations on the host platform and prints each outcome. main
 * saves an org and a currency, then a system that uses both, a custom dimension and a control
 * trace. It then loads the system's inspection configs and drives them through five operations in
 * turn, before deleting one config, the dimension and finally the system. Every operation goes
 * through run, which takes the entity name from the object itself and prints success, the abnormal
 * count where the object has one, or the result message. printStore brackets the run with the row
 * counts of the entities in ENTITIES.
 */
package kd.tmc.fpm.example;

import java.util.stream.Stream;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * 示例：做宿主平台的一份，经 opplugin.properties 绑定的插件执行各操作，打印结果及存储中的数据
 */
public class FpmExample {
    /**
     * Entities whose stored row counts printStore reports, in this order.
     */
    private static final String[] ENTITIES = {"fpm_bodysysmanage", "fpm_dimension", "fpm_member", "fpm_customdimseq",
            "fpm_detailplanfields", "fpm_auxiliaryfields", "fpm_inspection_config", "fpm_controltrace"};

    public static void main(String[] args) {
        DynamicObject org = create("bos_org", "number", "ORG01", "name", "总部");
        DynamicObject currency = create("bd_currency", "number", "CNY", "name", "人民币");
        run("save", org);
        run("save", currency);
        DynamicObject system = create("fpm_bodysysmanage", "number", "SYS01", "name", "资金计划体系",
                "org", org, "currency", currency);
        system.getDynamicObjectCollection("applyrereportentry").add(create("fpm_reportentry",
                "rerporttype", create("fpm_reporttype", "number", "M", "name", "月报")));
        run("save", system);
        printStore();
        DynamicObject dim = create("fpm_dimension", "number", "C01", "name", "项目", "basedata", "CUSTOM",
                "memberfrom", "CUSTOM", "bodysystem", system);
        run("save", dim);
        // Member -1 is an id that no stored fpm_member is expected to carry, so
        // InspectionConfigHelper.findAbnormalIds reports this trace for the control-trace config.
        run("save", create("fpm_controltrace", "bodysystem", system.getPkValue(), "member", -1L));
        // Queries the ids of the system's configs, then loads full objects from those ids to pass
        // to the operations.
        DynamicObject[] configs = BusinessDataServiceHelper.load(QueryServiceHelper.query("fpm_inspection_config", "id",
                new QFilter("bodysystem", "=", system.getPkValue()).toArray()).stream().map(row -> row.get("id")).toArray(),
                MetadataServiceHelper.getDataEntityType("fpm_inspection_config"));
        // The outer loop is over operations, so every config goes through one operation before any
        // config starts the next.
        for (String operation : new String[]{"enable", "executeinspection", "executetask", "controltracetask", "repairtask"}) {
            Stream.of(configs).forEach(config -> run(operation, config));
        }
        // Assumes the query found at least two configs; with fewer, this throws
        // ArrayIndexOutOfBoundsException.
        run("delete", configs[1]);
        run("delete", dim);
        // Reloads the system so that its entry collection is the stored one, then clears it and
        // saves before deleting.
        system = BusinessDataServiceHelper.loadSingle(system.getPkValue(), "fpm_bodysysmanage");
        system.getDynamicObjectCollection("applyrereportentry").clear();
        run("save", system);
        run("delete", system);
        printStore();
    }

    /**
     * keyValues alternate field name and value; an odd count throws ArrayIndexOutOfBoundsException
     * and a non-String name throws ClassCastException.
     */
    private static DynamicObject create(String entity, Object... keyValues) {
        DynamicObject data = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < keyValues.length; i += 2) {
            data.set((String) keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    private static void run(String operation, DynamicObject data) {
        String entity = data.getDataEntityType().getName();
        OperationResult result = OperationServiceHelper.executeOperate(operation, entity, new DynamicObject[]{data},
                OperateOption.create());
        // The abnormal count is appended only when the object's abnormalcount is non-null; a
        // failed operation prints the result message instead.
        System.out.printf("%s.%s %s: %s%n", entity, operation, data.get("number"),
                result.isSuccess() ? "成功" + (data.get("abnormalcount") == null ? "" : "，异常数 " + data.get("abnormalcount"))
                        : result.getMessage());
    }

    private static void printStore() {
        Stream.of(ENTITIES).forEach(entity -> System.out.print(entity + "=" + BusinessDataServiceHelper.table(entity).size() + " "));
        System.out.println();
    }
}
