/*
 * Reads boolean settings from fpm_globalconfig rows, matched by their number field.
 */
package kd.tmc.fpm.common.helper;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 全局配置
 */
public class FpmGlobalConfigHelper {
    /**
     * 配置值为 "true" 时为真，无配置为假
     */
    public static boolean getBooleanConfigByKey(String key) {
        // Returns true if any matching row's value is exactly "true"; "TRUE", any other value, or
        // no row gives false.
        return QueryServiceHelper.query("fpm_globalconfig", "value", new QFilter("number", "=", key).toArray())
                .stream().anyMatch(config -> "true".equals(config.getString("value")));
    }
}
