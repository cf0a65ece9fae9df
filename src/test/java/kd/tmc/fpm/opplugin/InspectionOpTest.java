/*
 * Tests the inspection configurations of a saved report system: each can be enabled only once,
 * deleted only while not enabled, and inspected only when enabled, and two task kinds count
 * abnormal records into abnormalcount and then repair them. Each test saves a system, picks one of
 * its configs by number and runs operations on it, then rereads the stored object to check what
 * those operations wrote, since the test's own object does not see those writes.
 */
package kd.tmc.fpm.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.FpmTestSupport;

class InspectionOpTest extends FpmTestSupport {
    private static DynamicObject config(DynamicObject system, String number) {
        // Takes the first stored config with this number for the system; if none matches, indexing
        // the empty array throws.
        return stored("fpm_inspection_config", of(system), new QFilter("number", "=", number))[0];
    }

    private static DynamicObject enabled(DynamicObject system, String number) {
        DynamicObject config = config(system, number);
        // A config that cannot be enabled fails the test here; the object returned is the one
        // passed in, not a reloaded copy.
        assertTrue(run("enable", config).isSuccess());
        return config;
    }

    private static DynamicObject reloaded(DynamicObject data) {
        // Gives null once the object is no longer stored, which the delete test relies on.
        return BusinessDataServiceHelper.loadSingle(data.getPkValue(), data.getDataEntityType().getName());
    }

    @Test
    void enableOnce() {
        DynamicObject config = enabled(saved(system(data("fpm_reporttype"))), "customdimseq");
        assertEquals("1", reloaded(config).get("enable"));
        // Enabling the same config a second time must fail.
        assertFalse(run("enable", config).isSuccess());
    }

    @Test
    void deleteOnlyWhenNotEnabled() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        DynamicObject config = config(system, "controltrace");
        assertTrue(run("delete", config).isSuccess());
        assertNull(reloaded(config));
        // A config that is enabled cannot be deleted.
        assertFalse(run("delete", enabled(system, "customdimseq")).isSuccess());
    }

    @Test
    void executeInspectionOnlyWhenEnabledAndStoresNothing() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        assertFalse(run("executeinspection", config(system, "controltrace")).isSuccess());
        DynamicObject config = enabled(system, "controltrace");
        // The count is set only on the in-memory object, so the null read back shows that
        // executeinspection does not save it.
        config.set("abnormalcount", 9);
        assertTrue(run("executeinspection", config).isSuccess());
        assertNull(reloaded(config).get("abnormalcount"));
    }

    @Test
    void customDimSeqTaskCountsAndRepairsMissingSequences() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        // The two custom dimensions are saved directly, bypassing operations, so no sequence
        // record exists for them and the task should count 2.
        for (String number : new String[]{"C1", "C2"}) {
            TmcDataServiceHelper.save(new DynamicObject[]{data("fpm_dimension", "number", number, "basedata", "CUSTOM", "bodysystem", system)});
        }
        DynamicObject config = enabled(system, "customdimseq");
        // Repair fails before the task has counted anything.
        assertFalse(run("repairtask", config).isSuccess());
        assertTrue(run("executetask", config).isSuccess());
        assertEquals(2L, reloaded(config).getLong("abnormalcount"));
        // Repair gets a reloaded copy so it sees the stored count of 2; the local object never
        // received it.
        assertTrue(run("repairtask", reloaded(config)).isSuccess());
        // One sequence record per dimension: C1 and C2 give 2.
        assertEquals(2, count("fpm_customdimseq", of(system)));
        assertEquals(0L, reloaded(config).getLong("abnormalcount"));
        // Each task kind is refused for a config of the other kind.
        assertFalse(run("controltracetask", config).isSuccess());
        assertFalse(run("executetask", enabled(system, "controltrace")).isSuccess());
    }

    @Test
    void controlTraceTaskCountsAndRepairsDanglingTraces() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        Object memberId = stored("fpm_member", of(system))[0].getPkValue();
        // One trace points at an existing member, while -1 and -2 match no member, so 2 are
        // dangling; after repair only the first remains.
        for (Object member : new Object[]{memberId, -1L, -2L}) {
            saved(data("fpm_controltrace", "bodysystem", system.getPkValue(), "member", member));
        }
        DynamicObject config = config(system, "controltrace");
        // Before enabling, the task must fail.
        assertFalse(run("controltracetask", config).isSuccess());
        config = enabled(system, "controltrace");
        assertTrue(run("controltracetask", config).isSuccess());
        assertEquals(2L, reloaded(config).getLong("abnormalcount"));
        assertTrue(run("repairtask", reloaded(config)).isSuccess());
        assertEquals(1, count("fpm_controltrace", new QFilter("member", "=", memberId)));
        assertEquals(1, count("fpm_controltrace", of(system)));
        assertEquals(0L, reloaded(config).getLong("abnormalcount"));
    }
}
