// Stand-in for the platform that loads the mall services and runs their jobs.
package kd.bos.host;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ecplatform.EcPlatformApi;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncMService;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.scm.mal.service.AsyncConfirmEcOrderService;
import kd.scm.mal.service.AsyncPushEasOrderService;
import kd.scm.mal.service.AsyncPushPmOrderService;
import kd.scm.mal.service.AsyncPushPurOrderService;
import kd.scm.mal.service.MalAuthorityUtilsServiceImpl;
import kd.scm.mal.service.MalGenericServiceImpl;
import kd.scm.mal.service.MalInvoiceMServiceImpl;

public class PlatformHost {
    public static void load() {
        BusinessDataServiceHelper.STORE.clear();
        AttachmentServiceHelper.ATTACHMENTS.clear();
        EcPlatformApi.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("defaultmalversion", true);
        params.put("bizflow", "purorder");
        params.put("confirmorder", "1");
        SystemParamServiceHelper.PARAMS.put("UUPIH+47DAK", params);
        PermissionServiceHelper.PERM_ORGS.put("1/mal_order", Arrays.asList(100L, 101L));
        DynamicObject[] bills = {ref("mal_order", 1), ref("mal_order", 2), ref("pm_purapplybill", 3)};
        for (int i = 0; i < 2; i++) {
            bills[i].set("creator", ref("bos_user", 1));
            bills[i].set("platform", i == 0 ? "jd" : "xiyu");
            bills[i].set("jdorderid", i == 0 ? "JD001" : "XY001");
            bills[0].getDynamicObjectCollection("entryentity").add(row("entryentity", 11 + i, 1 + i));
            DynamicObject entry = row("entryentity", 21 + i, 3 + i);
            entry.set("erpsourcebilltype", "pm_purapplybill");
            entry.set("erpsourceid", 3L);
            entry.set("erpsourceentryid", 31L + i);
            bills[1].getDynamicObjectCollection("entryentity").add(entry);
            bills[2].getDynamicObjectCollection("billentry").add(row("billentry", 31 + i, 3 + i));
        }
        SaveServiceHelper.save(bills);
        AttachmentServiceHelper.upload("mal_order", 1L, "attachmentpanel", Collections.singletonList(Collections.singletonMap("name", "contract.pdf")));
        Map<String, List<String>> childOrders = new HashMap<>();
        childOrders.put("JDC1", Collections.singletonList("G1"));
        childOrders.put("JDC2", Collections.singletonList("G2"));
        EcPlatformApi.addOrder("jd", "JD001", "new", childOrders);
    }

    public static String run(AbstractAsyncMService service, Object billId, Map<String, String> customParams) {
        service.setBillID(billId);
        service.getCustomParamMap().putAll(customParams);
        service.execute();
        return "done";
    }

    public static List<Map<String, Object>> purInvoiceInfos() {
        Map<String, Object> known = new HashMap<>();
        known.put("id", 9001L);
        known.put("platform", "jd");
        known.put("ecorderid", "JD001");
        Map<String, Object> unknown = new HashMap<>(known);
        unknown.put("id", 9002L);
        unknown.put("ecorderid", "JD999");
        return Arrays.asList(known, unknown);
    }

    public static void main(String[] args) {
        load();
        Map<String, String> jdOrder = Collections.singletonMap("ecOrderId", "JD001");
        MalInvoiceMServiceImpl invoices = new MalInvoiceMServiceImpl();
        print("getSysParam", () -> new MalGenericServiceImpl().getSysParam("bizflow"));
        MalAuthorityUtilsServiceImpl authority = new MalAuthorityUtilsServiceImpl();
        print("authority filters", () -> new MalGenericServiceImpl().getMalAuthorityFilter("1", "org", "mal_order") + ", "
                + authority.getMalOrderViewAuthorityFilter("1", "org", "mal_order") + ", " + authority.getMalOrderViewAuthorityFilter("2", "org", "mal_order"));
        print("AsyncPushPurOrderService", () -> run(new AsyncPushPurOrderService(), 1L, jdOrder));
        print("AsyncPushEasOrderService", () -> run(new AsyncPushEasOrderService(), 1L, jdOrder));
        print("AsyncPushPmOrderService", () -> run(new AsyncPushPmOrderService(), 1L, jdOrder));
        print("AsyncPushPmOrderService", () -> run(new AsyncPushPmOrderService(), 2L, jdOrder));
        print("AsyncConfirmEcOrderService", () -> run(new AsyncConfirmEcOrderService(), 1L, jdOrder));
        print("submitEcInvoiceByPurInvoiceInfo", () -> invoices.submitEcInvoiceByPurInvoiceInfo(purInvoiceInfos()));
        print("queryEcInvoiceInfo", () -> invoices.queryEcInvoiceInfo(Arrays.asList(9001L, 9002L)));
        invoices.updateInvoiceStateByMessage(Collections.singletonMap("APPLY1", Collections.singletonMap("state", "issued")));
        BusinessDataServiceHelper.STORE.forEach(System.out::println);
        System.out.println(AttachmentServiceHelper.ATTACHMENTS);
    }

    private static void print(String job, Callable<Object> call) {
        try {
            System.out.println(job + ": " + call.call());
        } catch (Exception e) {
            System.out.println(job + ": " + e.getMessage());
        }
    }

    private static DynamicObject row(String entryKey, long id, long goodsId) {
        DynamicObject row = ref(entryKey, id);
        DynamicObject goods = ref("bd_material", goodsId);
        goods.set("number", "G" + goodsId);
        row.set("goods", goods);
        row.set("supplier", ref("bd_supplier", 300 + goodsId));
        return row;
    }

    private static DynamicObject ref(String entityName, long id) {
        DynamicObject ref = new DynamicObject(entityName);
        ref.set("id", id);
        return ref;
    }
}
