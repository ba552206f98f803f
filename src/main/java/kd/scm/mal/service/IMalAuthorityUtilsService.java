/*
 * Declares the service that gives a filter limiting mall order views to the organizations a user
 * may access.
 */
package kd.scm.mal.service;

import kd.bos.orm.query.QFilter;

public interface IMalAuthorityUtilsService {
    QFilter getMalOrderViewAuthorityFilter(String userId, String orgMark, String entityName);
}
