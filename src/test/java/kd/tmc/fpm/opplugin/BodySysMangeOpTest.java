/*
 * Checks the plan system's save and delete operations end to end through stored data. The cases
 * cover defaults created on save, refusal without a currency, removal of report-type members on
 * resave, cascading delete, refusal to delete when control traces exist, and the sync operation
 * running only under multi sync.
 */
package kd.tmc.fpm.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.fpm.FpmTestSupport;

class BodySysMangeOpTest extends FpmTestSupport {
    /**
     * Entities that point at a system through bodysystem; the delete test expects none of them to
     * keep a row.
     */
    private static final String[] REFERENCES = {"fpm_dimension", "fpm_member", "fpm_detailplanfields",
            "fpm_auxiliaryfields", "fpm_inspection_config"};

    @Test
    void saveGivesEachNewSystemItsDefaults() {
        DynamicObject first = system(data("fpm_reporttype"));
        DynamicObject second = system(data("fpm_reporttype"));
        // Changes the second org's number in memory after it was saved, so the ORG member check
        // below shows the member's number comes from the org as the system holds it at save time.
        second.getDynamicObject("org").set("number", "ORG02");
        // Both systems go through a single save call, to show that defaults are made for each one.
        assertTrue(run("save", first, second).isSuccess());
        for (DynamicObject system : new DynamicObject[]{first, second}) {
            // Expected defaults per system: five dimensions, four members of which two are the
            // metric presets, two detail-plan fields, one auxiliary field and two disabled
            // inspection configs, matching the preset helpers.
            assertEquals(5, count("fpm_dimension", of(system)));
            DynamicObject[] members = stored("fpm_member", of(system));
            assertEquals(4, members.length);
            DynamicObject org = Arrays.stream(members).filter(m -> "ORG".equals(m.get("dimtype"))).findFirst().get();
            assertEquals(system.get("org.number"), org.get("number"));
            // The org member must reach its own system through its dimension.
            assertEquals(system.getPkValue(), org.get("dimension.bodysystem.id"));
            assertEquals(2, Arrays.stream(members).filter(m -> "METRIC".equals(m.get("dimtype"))).count());
            assertEquals(2, count("fpm_detailplanfields", of(system)));
            assertEquals(1, count("fpm_auxiliaryfields", of(system)));
            assertEquals(2, count("fpm_inspection_config", of(system), new QFilter("enable", "=", "0")));
        }
    }

    @Test
    void saveWithoutCurrencyIsRefused() {
        DynamicObject system = system(data("fpm_reporttype"));
        system.set("currency", null);
        OperationResult result = run("save", system);
        assertFalse(result.isSuccess());
        // A refused save stores neither the system nor any default dimension.
        assertEquals(0, count("fpm_bodysysmanage", new QFilter("id", "=", system.getPkValue())));
        assertEquals(0, count("fpm_dimension", of(system)));
    }

    @Test
    void resaveWithoutReportEntryDeletesItsMembersOnly() {
        DynamicObject reportType = saved(data("fpm_reporttype"));
        DynamicObject system = saved(system(reportType));
        DynamicObject other = saved(system(reportType));
        // Three members: one on the report type being removed, one on an unrelated report type
        // with id -1, and one on the same type but in another system; only the first should go.
        DynamicObject removed = saved(data("fpm_member", "reporttype", reportType, "bodysystem", system.getPkValue()));
        DynamicObject kept = saved(data("fpm_member", "reporttype", data("fpm_reporttype", "id", -1L), "bodysystem", system.getPkValue()));
        DynamicObject otherSystems = saved(data("fpm_member", "reporttype", reportType, "bodysystem", other.getPkValue()));
        DynamicObject loaded = BusinessDataServiceHelper.loadSingle(system.getPkValue(), "fpm_bodysysmanage");
        loaded.getDynamicObjectCollection("applyrereportentry").clear();
        // The saved system itself must keep its empty entry list.
        assertTrue(saved(loaded).getDynamicObjectCollection("applyrereportentry").isEmpty());
        assertEquals(0, count("fpm_member", new QFilter("id", "=", removed.getPkValue())));
        assertEquals(2, count("fpm_member", new QFilter("id", "in", Arrays.asList(kept.getPkValue(), otherSystems.getPkValue()))));
    }

    @Test
    void deleteRemovesSystemWithAllThatPointsAtIt() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        saved(data("fpm_dimension", "number", "C1", "basedata", "CUSTOM", "memberfrom", "CUSTOM", "bodysystem", system));
        // Saving a custom dimension gives it a sequence row, so the delete has one to release.
        assertEquals(1, count("fpm_customdimseq", of(system)));
        assertTrue(run("delete", system).isSuccess());
        assertEquals(0, count("fpm_bodysysmanage", new QFilter("id", "=", system.getPkValue())));
        assertEquals(0, count("fpm_customdimseq", of(system)));
        for (String entity : REFERENCES) {
            assertEquals(0, count(entity, of(system)), entity);
        }
    }

    @Test
    void deleteOfSystemWithControlTracesIsRefused() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        saved(data("fpm_controltrace", "bodysystem", system.getPkValue()));
        assertFalse(run("delete", system).isSuccess());
        // All five default dimensions still stored shows that the refused delete removed nothing.
        assertEquals(5, count("fpm_dimension", of(system)));
    }

    @Test
    void saveSyncsOnlyWhenMultiSyncIsOn() {
        // syncsys_mdd must appear when multi sync is on and must not appear when the global config
        // is absent.
        withMultiSync(() -> saved(system(data("fpm_reporttype"))));
        assertTrue(OperationServiceHelper.EXECUTED.contains("fpm_bodysysmanage.syncsys_mdd"));
        // Cleared again because withMultiSync leaves the record filled.
        OperationServiceHelper.EXECUTED.clear();
        saved(system(data("fpm_reporttype")));
        assertFalse(OperationServiceHelper.EXECUTED.contains("fpm_bodysysmanage.syncsys_mdd"));
    }
}
