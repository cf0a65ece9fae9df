/*
 * Lists where a dimension's members come from; each code is the constant's own name.
 */
package kd.tmc.fpm.common.enums;

/**
 * 维度成员来源方式，编码即常量名（维度保存按编码 valueOf 读回）
 */
public enum DimMemberFromEnum {
    BASE_INFO,
    CUSTOM;

    public String getCode() {
        return name();
    }
}
