/*
 * Links purchase invoices to e-commerce invoice applications through mal_ecinvoice records.
 * Submission sends each invoice to its platform, and when the platform returns an apply id it
 * saves a record tying that id to the purchase invoice id. A query finds that record by purchase
 * invoice id and asks the platform for the application's state. A state message finds records by
 * apply id and stores the state it carries. A query or update therefore finds nothing until a
 * submission has succeeded.
 */
package kd.scm.mal.business.invoice.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ecplatform.EcPlatformApi;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.mal.business.invoice.entity.MalInvoiceSubmitEcResult;
import kd.scm.mal.business.invoice.entity.MalQueryInvoiceInfoEcResult;

public class MalInvoiceService {
    public Map<Long, MalInvoiceSubmitEcResult> submitInvoiceByPurInvoiceInfo(List<Map<String, Object>> purInvoiceInfos) {
        Map<Long, MalInvoiceSubmitEcResult> results = new HashMap<>();
        for (Map<String, Object> info : purInvoiceInfos) {
            // Each map needs an id whose string form parses as a long; a missing id throws
            // NullPointerException and a non-numeric one NumberFormatException, which ends the
            // loop partway.
            Long purInvoiceId = Long.valueOf(info.get("id").toString());
            String platform = (String) info.get("platform");
            String applyId = EcPlatformApi.submitInvoice(platform, (String) info.get("ecorderid"), info);
            // A null apply id means the platform refused, so no record is saved and the result
            // carries the refusal message instead of an id.
            if (applyId != null) {
                DynamicObject ecInvoice = new DynamicObject("mal_ecinvoice");
                ecInvoice.set("purinvoiceid", purInvoiceId);
                ecInvoice.set("platform", platform);
                ecInvoice.set("applyid", applyId);
                SaveServiceHelper.save(new DynamicObject[]{ecInvoice});
            }
            // Results are keyed by purchase invoice id, so a duplicate id in the input keeps only
            // the last result, although each copy is still sent to the platform.
            results.put(purInvoiceId, new MalInvoiceSubmitEcResult(applyId != null, applyId != null ? null
                    : ResManager.loadKDString("电商平台拒绝了开票申请。", "MalInvoiceService_0", "scm-mal-mservice"), applyId));
        }
        return results;
    }

    public Map<Long, MalQueryInvoiceInfoEcResult> queryEcInvoiceInfoByPurInvoiceIds(List<Long> purInvoiceIds) {
        Map<Long, MalQueryInvoiceInfoEcResult> results = new HashMap<>();
        for (Long purInvoiceId : purInvoiceIds) {
            DynamicObject ecInvoice = BusinessDataServiceHelper.loadSingle("mal_ecinvoice", "platform,applyid", new QFilter[]{new QFilter("purinvoiceid", "=", purInvoiceId)});
            // No record means the invoice was never accepted, giving a failed result; otherwise
            // the result counts as a success even when the platform returns a null state.
            results.put(purInvoiceId, ecInvoice == null
                    ? new MalQueryInvoiceInfoEcResult(false, ResManager.loadKDString("采购发票未提交电商发票。", "MalInvoiceService_1", "scm-mal-mservice"), null)
                    : new MalQueryInvoiceInfoEcResult(true, null, EcPlatformApi.getState(ecInvoice.getString("platform"), ecInvoice.getString("applyid"))));
        }
        return results;
    }

    public void updateInvoiceStateByMessage(Map<String, Map<String, String>> paramMap) {
        // Keys are apply ids, and each value's "state" entry is written to every record with that
        // apply id; an apply id with no records saves an empty array.
        paramMap.forEach((applyId, message) -> {
            DynamicObject[] ecInvoices = BusinessDataServiceHelper.load("mal_ecinvoice", "state", new QFilter[]{new QFilter("applyid", "=", applyId)});
            for (DynamicObject ecInvoice : ecInvoices) {
                ecInvoice.set("state", message.get("state"));
            }
            SaveServiceHelper.save(ecInvoices);
        });
    }
}
