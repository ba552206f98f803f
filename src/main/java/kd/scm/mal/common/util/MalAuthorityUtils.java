/*
 * Builds a filter that limits an organization field to the organizations the user may access for
 * an entity; userId must parse as a long, or NumberFormatException is thrown.
 */
package kd.scm.mal.common.util;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class MalAuthorityUtils {
    public static QFilter getMalOrderPermAndBdCtrlFilter(String userId, String orgMark, String entityName) {
        return new QFilter(orgMark, "in", PermissionServiceHelper.getPermOrgs(Long.parseLong(userId), entityName));
    }
}
