/*
 * Declares access to mall system parameters and to an organization-permission filter.
 */
package kd.scm.mal.service;

import kd.bos.orm.query.QFilter;

public interface MalGenericService {
    Object getSysParam(String paramKey);

    QFilter getMalAuthorityFilter(String userId, String orgMark, String entityName);
}
