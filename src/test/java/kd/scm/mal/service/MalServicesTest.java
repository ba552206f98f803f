package kd.scm.mal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncMService;
import kd.bos.exception.KDBizException;
import kd.bos.host.PlatformHost;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class MalServicesTest {
    private static final Map<String, String> NONE = new HashMap<>();
    private static final Map<String, String> JD_ORDER = Collections.singletonMap("ecOrderId", "JD001");
    private final MalInvoiceMServiceImpl invoiceService = new MalInvoiceMServiceImpl();

    @Before
    public void setUp() {
        PlatformHost.load();
    }

    private static void setParam(String key, Object value) {
        SystemParamServiceHelper.PARAMS.get("UUPIH+47DAK").put(key, value);
    }

    private static DynamicObject[] stored(String entityName) {
        return BusinessDataServiceHelper.load(entityName, "id", new QFilter[0]);
    }

    private static String error(AbstractAsyncMService service, Object billId, Map<String, String> customParams) {
        return assertThrows(KDBizException.class, () -> PlatformHost.run(service, billId, customParams)).getMessage();
    }

    private static void assertAudited(DynamicObject bill, String entryKey, int entries, int attachments) {
        assertEquals("C", bill.getString("billstatus"));
        assertEquals(1L, bill.getLong("modifier.id"));
        assertEquals(entries, bill.getDynamicObjectCollection(entryKey).size());
        assertEquals(attachments, AttachmentServiceHelper.getAttachments(bill.getEntityName(), bill.getPkValue(), "attachmentpanel").size());
    }

    @Test
    public void getSysParam() {
        assertEquals("purorder", new MalGenericServiceImpl().getSysParam("bizflow"));
    }

    @Test
    public void authorityFiltersHoldPermittedOrgs() {
        assertEquals("org in [100, 101]", new MalGenericServiceImpl().getMalAuthorityFilter("1", "org", "mal_order").toString());
        assertEquals("org in [100, 101]", new MalAuthorityUtilsServiceImpl().getMalOrderViewAuthorityFilter("1", "org", "mal_order").toString());
        assertEquals("org in []", new MalAuthorityUtilsServiceImpl().getMalOrderViewAuthorityFilter("2", "org", "mal_order").toString());
    }

    @Test
    public void pushPurOrderOnlyInDefaultMalVersion() {
        setParam("defaultmalversion", false);
        PlatformHost.run(new AsyncPushPurOrderService(), 1L, NONE);
        assertEquals(0, stored("pur_order").length);
        setParam("defaultmalversion", true);
        PlatformHost.run(new AsyncPushPurOrderService(), 1L, NONE);
        assertAudited(stored("pur_order")[0], "entryentity", 2, 1);
    }

    @Test
    public void pushEasOrderUnlessFlowIsPurRequest() {
        PlatformHost.run(new AsyncPushEasOrderService(), 1L, NONE);
        assertAudited(stored("pur_order")[0], "entryentity", 2, 0);
        setParam("bizflow", "erp_purrequest");
        PlatformHost.run(new AsyncPushEasOrderService(), 1L, NONE);
        assertEquals(1, stored("pur_order").length);
    }

    @Test
    public void pushPmOrderFromMallOrderOrPerSupplierFromPurRequest() {
        PlatformHost.run(new AsyncPushPmOrderService(), 1L, NONE);
        PlatformHost.run(new AsyncPushPmOrderService(), 2L, NONE);
        DynamicObject[] bills = stored("pm_purorderbill");
        assertEquals(3, bills.length);
        assertAudited(bills[0], "entryentity", 2, 1);
        for (int i = 1; i <= 2; i++) {
            assertAudited(bills[i], "billentry", 1, 0);
            assertEquals("G" + (2 + i), bills[i].getDynamicObjectCollection("billentry").get(0).getString("goods.number"));
        }
    }

    @Test
    public void pushWithoutStoredBillFails() {
        for (AbstractAsyncMService service : Arrays.asList(new AsyncPushPurOrderService(), new AsyncPushEasOrderService(), new AsyncPushPmOrderService())) {
            assertEquals("下推源数据为空，请检查。", error(service, 99L, NONE));
        }
    }

    @Test
    public void confirmEcOrderWritesPlatformStateAndChildOrders() {
        PlatformHost.run(new AsyncConfirmEcOrderService(), 1L, JD_ORDER);
        DynamicObject order = stored("mal_order")[0];
        assertEquals("confirmed", order.getString("jdorderstatus"));
        assertEquals("JDC1", order.getDynamicObjectCollection("entryentity").get(0).getString("jdorder"));
        assertEquals("JDC2", order.getDynamicObjectCollection("entryentity").get(1).getString("jdorder"));
    }

    @Test
    public void confirmEcOrderErrors() {
        setParam("confirmorder", "0");
        assertEquals("确认正式电商的参数没有启用。", error(new AsyncConfirmEcOrderService(), 1L, JD_ORDER));
        setParam("confirmorder", "1");
        assertEquals("确认西域订单失败，订单号：XY001。", error(new AsyncConfirmEcOrderService(), 2L, Collections.singletonMap("ecOrderId", "XY001")));
        PlatformHost.run(new AsyncConfirmEcOrderService(), 1L, JD_ORDER);
        assertEquals("确认京东订单失败，订单号：JD001。", error(new AsyncConfirmEcOrderService(), 1L, JD_ORDER));
    }

    @Test
    public void submitEcInvoiceStoresAcceptedOnes() {
        Map<String, Object> result = invoiceService.submitEcInvoiceByPurInvoiceInfo(PlatformHost.purInvoiceInfos());
        assertEquals(1, stored("mal_ecinvoice").length);
        assertTrue(result.get("9001").toString().contains("\"success\":true,\"message\":null,\"applyId\":\"" + stored("mal_ecinvoice")[0].getString("applyid")));
        assertTrue(result.get("9002").toString().contains("\"success\":false"));
    }

    @Test
    public void queryEcInvoiceGivesPlatformState() {
        invoiceService.submitEcInvoiceByPurInvoiceInfo(PlatformHost.purInvoiceInfos());
        Map<String, Object> result = invoiceService.queryEcInvoiceInfo(Arrays.asList(9001L, 9002L));
        assertTrue(result.get("9001").toString().contains("\"success\":true,\"message\":null,\"state\":\"submitted\""));
        assertTrue(result.get("9002").toString().contains("\"success\":false"));
    }

    @Test
    public void updateInvoiceStateByMessageChangesNamedRecords() {
        invoiceService.submitEcInvoiceByPurInvoiceInfo(PlatformHost.purInvoiceInfos());
        DynamicObject ecInvoice = stored("mal_ecinvoice")[0];
        invoiceService.updateInvoiceStateByMessage(Collections.singletonMap("NONE", Collections.singletonMap("state", "issued")));
        assertEquals("submitted", ecInvoice.getString("state"));
        invoiceService.updateInvoiceStateByMessage(Collections.singletonMap(ecInvoice.getString("applyid"), Collections.singletonMap("state", "issued")));
        assertEquals("issued", ecInvoice.getString("state"));
    }
}
