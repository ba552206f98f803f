/*
 * Serves two generic lookups. It reads a system parameter under a fixed application key, and it
 * builds the mall order permission and base-data control filter, delegated to the same
 * MalAuthorityUtils method as the authority service.
 */
package kd.scm.mal.service;

import kd.bos.orm.query.QFilter;
import kd.scm.common.util.ParamUtil;
import kd.scm.mal.common.util.MalAuthorityUtils;

public class MalGenericServiceImpl implements MalGenericService {
    @Override
    public Object getSysParam(String paramKey) {
        // The application key is fixed, so only paramKey varies; the raw parameter object is
        // returned without conversion.
        return ParamUtil.getParamObj("UUPIH+47DAK", paramKey);
    }

    /**
     * @param userId 用户ID
     * @param orgMark 组织标识
     * @param entityName 实体标识
     * @return QFilter filter
     */
    @Override
    public QFilter getMalAuthorityFilter(String userId, String orgMark, String entityName) {
        return MalAuthorityUtils.getMalOrderPermAndBdCtrlFilter(userId, orgMark,entityName);
    }
}
