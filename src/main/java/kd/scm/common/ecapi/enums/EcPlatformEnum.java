/*
 * Lists the e-commerce platforms, each with a short key that other code builds into strings such
 * as service-map keys and platform lookups, plus a display name.
 */
package kd.scm.common.ecapi.enums;

public enum EcPlatformEnum {
    JD("jd", "京东"), SUNING("suning", "苏宁"), XIYU("xiyu", "西域");

    private final String val;
    private final String name;

    EcPlatformEnum(String val, String name) {
        this.val = val;
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches keys exactly and case-sensitively, so "JD", an unknown key or null all give null.
     */
    public static EcPlatformEnum fromVal(String val) {
        for (EcPlatformEnum platform : values()) {
            if (platform.val.equals(val)) {
                return platform;
            }
        }
        return null;
    }
}
