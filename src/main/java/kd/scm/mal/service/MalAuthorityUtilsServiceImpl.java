/*
 * Implements IMalAuthorityUtilsService by passing user id, org mark and entity name unchanged to
 * MalAuthorityUtils, which builds the mall order permission and base-data control filter.
 */
package kd.scm.mal.service;

import kd.bos.orm.query.QFilter;
import kd.scm.mal.common.util.MalAuthorityUtils;

public class MalAuthorityUtilsServiceImpl implements IMalAuthorityUtilsService {

    @Override
    public QFilter getMalOrderViewAuthorityFilter(String userId, String orgMark, String entityName) {
        return MalAuthorityUtils.getMalOrderPermAndBdCtrlFilter(userId,orgMark,entityName);
    }
}
