/*
 * Lists the accepted values of the bizflow system parameter, each with the string stored in that
 * parameter.
 */
package kd.scm.mal.common.enums;

public enum MalBizflowParamEnum {
    ERP_PURREQUEST("erp_purrequest"), ERP_PURORDER("erp_purorder"), PURORDER("purorder"), PMORDER("pmorder");

    private final String val;

    MalBizflowParamEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
