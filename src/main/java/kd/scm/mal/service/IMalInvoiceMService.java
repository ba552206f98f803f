/*
 * Declares the invoice operations offered to other modules: submitting purchase invoices to
 * e-commerce platforms, querying their state and recording state messages, with results returned
 * as generic maps.
 */
package kd.scm.mal.service;

import java.util.List;
import java.util.Map;

public interface IMalInvoiceMService {
    Map<String, Object> submitEcInvoiceByPurInvoiceInfo(List<Map<String, Object>> purInvoiceInfoMap);

    Map<String, Object> queryEcInvoiceInfo(List<Long> purInvoiceIds);

    void updateInvoiceStateByMessage(Map<String, Map<String, String>> paramMap);
}
