/*
 * Shared helpers for the operation tests. data builds objects, run pushes them through real
 * operations, and saved fails the test if the save is refused. stored, count and of read back what
 * an operation left for a system. system assembles a plan system on a freshly saved org and
 * currency. withMultiSync runs a job with the startmutilsync global config on and the record of
 * executed operations reset.
 */
package kd.tmc.fpm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public abstract class FpmTestSupport {
    /**
     * keyValues alternate field name and value.
     */
    protected static DynamicObject data(String entity, Object... keyValues) {
        DynamicObject data = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < keyValues.length; i += 2) {
            data.set((String) keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    /**
     * The entity name comes from the first object, so all objects must share one entity and at
     * least one object is needed.
     */
    protected static OperationResult run(String operation, DynamicObject... dataEntities) {
        return OperationServiceHelper.executeOperate(operation, dataEntities[0].getDataEntityType().getName(),
                dataEntities, OperateOption.create());
    }

    protected static DynamicObject saved(DynamicObject data) {
        OperationResult result = run("save", data);
        assertTrue(result.isSuccess(), result.getMessage());
        return data;
    }

    /** A new body system with a stored org and currency and one report-type entry; not saved. */
    protected static DynamicObject system(DynamicObject reportType) {
        // Every call saves another org numbered ORG01 and another currency numbered CNY.
        DynamicObject system = data("fpm_bodysysmanage", "number", "SYS", "name", "体系",
                "org", saved(data("bos_org", "number", "ORG01", "name", "总部")),
                "currency", saved(data("bd_currency", "number", "CNY", "name", "人民币")));
        system.getDynamicObjectCollection("applyrereportentry").add(data("fpm_reportentry", "rerporttype", reportType));
        return system;
    }

    /** The stored objects of an entity that pass the filters. */
    protected static DynamicObject[] stored(String entity, QFilter... filters) {
        return BusinessDataServiceHelper.load(QueryServiceHelper.query(entity, "id", filters).stream()
                .map(row -> row.get("id")).toArray(), MetadataServiceHelper.getDataEntityType(entity));
    }

    protected static QFilter of(DynamicObject system) {
        return new QFilter("bodysystem", "=", system.getPkValue());
    }

    protected static long count(String entity, QFilter... filters) {
        return QueryServiceHelper.query(entity, "id", filters).size();
    }

    /** Runs the job with the global config startmutilsync on, and what it runs recorded afresh. */
    protected static void withMultiSync(Runnable job) {
        // The config is deleted in finally, so later tests run with multi sync off even if the job
        // throws. EXECUTED is left as the job filled it, for the caller to inspect.
        DynamicObject config = saved(data("fpm_globalconfig", "number", "startmutilsync", "value", "true"));
        OperationServiceHelper.EXECUTED.clear();
        try {
            job.run();
        } finally {
            run("delete", config);
        }
    }
}
