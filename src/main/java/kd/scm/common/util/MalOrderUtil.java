/*
 * Reads the mall's system parameters through ParamUtil, all under one app id, and shapes each raw
 * value for its callers.
 */
package kd.scm.common.util;

import kd.scm.common.helper.apiconnector.api.util.Parser;

public class MalOrderUtil {
    private static final String MAL_APP_ID = "UUPIH+47DAK";

    /**
     * True only when the stored value is Boolean.TRUE itself, so a missing parameter or the string
     * "true" gives false.
     */
    public static boolean getDefaultMalVersion() {
        return Boolean.TRUE.equals(ParamUtil.getParamObj(MAL_APP_ID, "defaultmalversion"));
    }

    public static String getBizFlowParam() {
        return Parser.toString(ParamUtil.getParamObj(MAL_APP_ID, "bizflow"));
    }

    public static String confirmOrder() {
        return Parser.toString(ParamUtil.getParamObj(MAL_APP_ID, "confirmorder"));
    }
}
