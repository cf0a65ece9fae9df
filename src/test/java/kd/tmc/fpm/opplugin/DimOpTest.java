/*
 * Checks custom-dimension save and delete: sequence numbers being taken and freed, the
 * number-format and uniqueness messages, and that a base-data dimension type may exist only once
 * per system.
 */
package kd.tmc.fpm.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.fpm.FpmTestSupport;

class DimOpTest extends FpmTestSupport {
    /**
     * Builds an unsaved custom dimension whose members also come from CUSTOM.
     */
    private static DynamicObject customDim(DynamicObject system, String number) {
        return data("fpm_dimension", "number", number, "basedata", "CUSTOM", "memberfrom", "CUSTOM", "bodysystem", system);
    }

    /**
     * Reads the first sequence row of the dimension; if there is none, indexing the empty array
     * throws.
     */
    private static long seq(DynamicObject dim) {
        return stored("fpm_customdimseq", new QFilter("dimension", "=", dim.getPkValue()))[0].getLong("seq");
    }

    @Test
    void customDimsTakeTheSmallestFreeSequence() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        DynamicObject first = customDim(system, "A1");
        DynamicObject second = customDim(system, "A2");
        withMultiSync(() -> assertTrue(run("save", first, second).isSuccess()));
        assertTrue(OperationServiceHelper.EXECUTED.contains("fpm_dimension.syncdim_mdd"));
        // Saved together into a system with no sequences, the two dimensions get 1 and 2.
        assertEquals(1, seq(first));
        assertEquals(2, seq(second));
        // Resaving a dimension that already has a sequence must not add another row.
        saved(second);
        assertEquals(2, count("fpm_customdimseq", of(system)));
        assertTrue(run("delete", first).isSuccess());
        assertEquals(0, count("fpm_customdimseq", new QFilter("dimension", "=", first.getPkValue())));
        // Deleting A1 freed number 1, so the next dimension takes 1 rather than 3.
        assertEquals(1, seq(saved(customDim(system, "A3"))));
    }

    @Test
    void customNumberRules() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        saved(customDim(system, "B1"));
        // Exact messages: a number must start with a letter, be at most ten characters
        // (B123456789X has eleven), and be unique within its system; the last save shows the same
        // number is allowed in another system.
        assertEquals("保存失败，编码首位需为字母。", run("save", customDim(system, "1B")).getMessage());
        assertEquals("编码长度限制10位以内，请确认。", run("save", customDim(system, "B123456789X")).getMessage());
        assertEquals("当前自定义维度编码已存在，请确认。", run("save", customDim(system, "B1")).getMessage());
        saved(customDim(saved(system(data("fpm_reporttype"))), "B1"));
    }

    @Test
    void baseDataTypeOncePerSystem() {
        DynamicObject system = saved(system(data("fpm_reporttype")));
        DynamicObject org = data("fpm_dimension", "number", "ORG2", "basedata", "ORG", "bodysystem", system);
        assertFalse(run("save", org).isSuccess());
        // One save of three bad rows returns one message line per row: a bad first character, a
        // number that is too long, and a second ORG dimension.
        assertEquals(3, run("save", customDim(system, "1C"), org, customDim(system, "C123456789X")).getMessage().split("\n").length);
        // Resaving the system's stored ORG dimension passes, so that dimension is not counted
        // against itself.
        saved(stored("fpm_dimension", of(system), new QFilter("basedata", "=", "ORG"))[0]);
    }
}
