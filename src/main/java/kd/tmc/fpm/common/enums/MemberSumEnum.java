/*
 * Member summing modes, with PLUS as the sole mode, coded by constant name.
 */
package kd.tmc.fpm.common.enums;

/**
 * 成员汇总方式
 */
public enum MemberSumEnum {
    PLUS;

    public String getCode() {
        return name();
    }
}
