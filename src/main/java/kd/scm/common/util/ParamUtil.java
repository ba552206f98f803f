/*
 * Reads one system parameter for an app id and key through the platform's parameter service and
 * returns it untyped.
 */
package kd.scm.common.util;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class ParamUtil {
    public static Object getParamObj(String appId, String paramKey) {
        return SystemParamServiceHelper.getParameter(appId, paramKey);
    }
}
