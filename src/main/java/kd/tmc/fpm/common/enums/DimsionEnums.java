/*
 * Dimension types, each with a display name; the number is the constant's name.
 */
package kd.tmc.fpm.common.enums;

/**
 * 维度类型，编码即常量名
 */
public enum DimsionEnums {
    ORG("组织"),
    CURRENCY("币别"),
    PERIOD("期间"),
    SUBJECT("科目"),
    METRIC("度量"),
    CUSTOM("自定义");

    private final String name;

    DimsionEnums(String name) {
        this.name = name;
    }

    /**
     * For example, CUSTOM gives "CUSTOM", the value that dimension queries match against basedata.
     */
    public String getNumber() {
        return name();
    }

    public String getName() {
        return name;
    }
}
