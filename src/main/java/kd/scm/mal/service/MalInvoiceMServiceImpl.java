/*
 * Adapts the mall invoice business service to string-keyed maps for remote callers. Each method
 * logs its input as JSON and gets MalInvoiceService from MalBusinessFactory. Submit and query turn
 * each Long purchase invoice id key into a String and each result object into a JSON string. The
 * status update only passes the message map through.
 */
package kd.scm.mal.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.invoice.entity.MalInvoiceSubmitEcResult;
import kd.scm.mal.business.invoice.entity.MalQueryInvoiceInfoEcResult;
import kd.scm.mal.business.invoice.service.MalInvoiceService;

public class MalInvoiceMServiceImpl implements IMalInvoiceMService {
    private static final Log log = LogFactory.getLog(MalInvoiceMServiceImpl.class);

    @Override
    public Map<String, Object> submitEcInvoiceByPurInvoiceInfo(List<Map<String, Object>> purInvoiceInfoMap) {
        log.info("MalInvoiceMServiceImpl.submitEcInvoiceByPurInvoiceInfo:purInvoiceInfoMap:"
                + SerializationUtils.toJsonString(purInvoiceInfoMap));
        // purInvoiceInfoMap must not be null, because its size sets the initial capacity.
        Map<String, Object> result = new HashMap<>(purInvoiceInfoMap.size() * 2);
        MalInvoiceService service = MalBusinessFactory.serviceOf(MalInvoiceService.class);
        //采购发票Id→提交电商发票接口返回结果
        Map<Long, MalInvoiceSubmitEcResult> malInvoiceSubmitEcResultMap = service.submitInvoiceByPurInvoiceInfo(purInvoiceInfoMap);
        // Each entry turns a Long key and a result object into text; for example, key 1001 becomes
        // "1001" and maps to the result serialized as a JSON string.
        for (Map.Entry<Long, MalInvoiceSubmitEcResult> entry : malInvoiceSubmitEcResultMap.entrySet()) {
            result.put(String.valueOf(entry.getKey()), SerializationUtils.toJsonString(entry.getValue()));
        }
        return result;
    }

    @Override
    public Map<String, Object> queryEcInvoiceInfo(List<Long> purInvoiceIds) {
        log.info("MalInvoiceMServiceImpl.queryEcInvoiceInfo:purInvoiceId:" + SerializationUtils.toJsonString(purInvoiceIds));
        // The list size sets the initial capacity, so a null id list fails here, before the
        // invoice service is called.
        Map<String, Object> result = new HashMap<>(purInvoiceIds.size() * 2);
        MalInvoiceService service = MalBusinessFactory.serviceOf(MalInvoiceService.class);
        //采购发票Id→查询电商发票接口返回结果
        Map<Long, MalQueryInvoiceInfoEcResult> malQueryInvoiceInfoEcResultMap = service.queryEcInvoiceInfoByPurInvoiceIds(purInvoiceIds);
        for (Map.Entry<Long, MalQueryInvoiceInfoEcResult> entry : malQueryInvoiceInfoEcResultMap.entrySet()) {
            result.put(String.valueOf(entry.getKey()), SerializationUtils.toJsonString(entry.getValue()));
        }
        return result;
    }

    @Override
    public void updateInvoiceStateByMessage(Map<String, Map<String, String>> paramMap) {
        log.info("MalInvoiceMServiceImpl.updateInvoiceStateByMessage:paramMap:" + SerializationUtils.toJsonString(paramMap));
        // The message map goes to the invoice service as is, and nothing is returned to the
        // caller.
        MalInvoiceService service = MalBusinessFactory.serviceOf(MalInvoiceService.class);
        //接收电商发票状态更新通知
        service.updateInvoiceStateByMessage(paramMap);
    }
}
