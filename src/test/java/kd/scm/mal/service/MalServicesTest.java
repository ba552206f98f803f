/*
 * Exercises the mall services against the in-memory platform classes. Each test reloads fixed
 * data, runs an async service with a bill id and an ecOrderId parameter, and checks the stored
 * bills, attachments, order state or thrown message. Some tests change system parameters partway
 * through to switch behavior. The invoice tests submit first, because the query and the update
 * only find the records that a submission saves.
 */
package kd.scm.mal.service;

import static kd.bos.host.PlatformHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;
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
    /**
     * Custom parameters for most runs, naming the JD order that load() registers with the platform
     * in state new.
     */
    private static final Map<String, String> JD = Collections.singletonMap("ecOrderId", "JD001");
    private final MalInvoiceMServiceImpl invoiceService = new MalInvoiceMServiceImpl();

    @Before
    public void setUp() {
        // Clears the shared static store, attachments and platform orders and restores default
        // parameters, so no test sees another test's bills.
        PlatformHost.load();
    }

    private static void setParam(String key, Object value) {
        // Overrides one mall parameter in the map that load() installs; the next setUp restores
        // the defaults.
        SystemParamServiceHelper.PARAMS.get("UUPIH+47DAK").put(key, value);
    }

    private static DynamicObject[] stored(String entityName) {
        return BusinessDataServiceHelper.load(entityName, "id", new QFilter[0]);
    }

    private static String error(AbstractAsyncMService service, Map<String, String> customParams) {
        // Returns the message of the business exception the run must throw; the test fails if the
        // run returns normally.
        return assertThrows(KDBizException.class, () -> run(service, 99L, customParams)).getMessage();
    }

    private Map<String, Object> submit() {
        return invoiceService.submitEcInvoiceByPurInvoiceInfo(PlatformHost.purInvoiceInfos());
    }

    private static void assertAudited(DynamicObject bill, String entryKey, int entries, int attachments) {
        // Joins status and modifier, so "C1" needs billstatus C and modifier 1 at once.
        assertEquals("C1", bill.getString("billstatus") + bill.getString("modifier"));
        assertEquals(entries, bill.getDynamicObjectCollection(entryKey).size());
        assertEquals(attachments, AttachmentServiceHelper.getAttachments(bill.getEntityName(), bill.getPkValue(), "attachmentpanel").size());
    }

    @Test
    public void getSysParam() {
        assertEquals("purorder", new MalGenericServiceImpl().getSysParam("bizflow"));
    }

    @Test
    public void authorityFilters() {
        assertEquals("org in [100, 101]", new MalGenericServiceImpl().getMalAuthorityFilter("1", "org", "mal_order").toString());
        assertEquals("org in []", new MalAuthorityUtilsServiceImpl().getMalOrderViewAuthorityFilter("2", "org", "mal_order").toString());
    }

    @Test
    public void pushPurOrder() {
        // With defaultmalversion off the push stores no purchase order; once it is switched on,
        // the same push stores one order with both entry lines and the mall order's single
        // attachment.
        setParam("defaultmalversion", false);
        run(new AsyncPushPurOrderService(), 1L, JD);
        assertEquals(0, stored("pur_order").length);
        setParam("defaultmalversion", true);
        run(new AsyncPushPurOrderService(), 1L, JD);
        assertAudited(stored("pur_order")[0], "entryentity", 2, 1);
    }

    @Test
    public void pushEasOrder() {
        // The first push gives an order with two lines and no attachments; after bizflow changes
        // to erp_purrequest, a second push adds no further purchase order.
        run(new AsyncPushEasOrderService(), 1L, JD);
        assertAudited(stored("pur_order")[0], "entryentity", 2, 0);
        setParam("bizflow", "erp_purrequest");
        run(new AsyncPushEasOrderService(), 1L, JD);
        assertEquals(1, stored("pur_order").length);
    }

    @Test
    public void pushPmOrder() {
        // Bills 1 and 2 are pushed in turn, and together they store three bills: one with two
        // entryentity lines and an attachment, one with a single billentry line, and a third whose
        // first billentry line has goods G4.
        run(new AsyncPushPmOrderService(), 1L, JD);
        run(new AsyncPushPmOrderService(), 2L, JD);
        DynamicObject[] bills = stored("pm_purorderbill");
        assertAudited(bills[0], "entryentity", 2, 1);
        assertAudited(bills[1], "billentry", 1, 0);
        assertEquals("G4", bills[2].getDynamicObjectCollection("billentry").get(0).getString("goods.number"));
        assertEquals(3, bills.length);
    }

    @Test
    public void pushWithoutStoredBillFails() {
        // The run uses bill id 99, which load() never stores, so the push must fail with the
        // empty-source message.
        assertEquals("下推源数据为空，请检查。", error(new AsyncPushPmOrderService(), JD));
    }

    @Test
    public void confirmEcOrder() {
        // Confirmation moves JD001 from new to confirmed and maps the second entry line, goods G2,
        // to child order JDC2.
        run(new AsyncConfirmEcOrderService(), 1L, JD);
        DynamicObject order = stored("mal_order")[0];
        assertEquals("confirmed", order.getString("jdorderstatus"));
        assertEquals("JDC2", order.getDynamicObjectCollection("entryentity").get(1).getString("jdorder"));
    }

    @Test
    public void confirmEcOrderErrors() {
        // Value "0" turns confirmation off; XY001 fails because the platform holds no such order;
        // a second confirmation of JD001 fails because it is no longer in state new.
        setParam("confirmorder", "0");
        assertEquals("确认正式电商的参数没有启用。", error(new AsyncConfirmEcOrderService(), JD));
        setParam("confirmorder", "1");
        assertEquals("确认西域订单失败，订单号：XY001。", error(new AsyncConfirmEcOrderService(), Collections.singletonMap("ecOrderId", "XY001")));
        run(new AsyncConfirmEcOrderService(), 1L, JD);
        assertEquals("确认京东订单失败，订单号：JD001。", error(new AsyncConfirmEcOrderService(), JD));
    }

    @Test
    public void submitEcInvoice() {
        // 9001 names the registered JD001 order and gets APPLY1, numbered after the one order
        // already held; 9002 names unknown JD999 and is refused, so only one mal_ecinvoice record
        // is stored.
        assertEquals("{9001={\"success\":true,\"message\":null,\"applyId\":\"APPLY1\"}, 9002={\"success\":false,\"message\":\"电商平台拒绝了开票申请。\",\"applyId\":null}}",
                submit().toString());
        assertEquals(1, stored("mal_ecinvoice").length);
    }

    @Test
    public void queryEcInvoice() {
        // 9001 finds its record and reads state submitted from the platform, while 9002 has no
        // record.
        submit();
        assertEquals("{9001={\"success\":true,\"message\":null,\"state\":\"submitted\"}, 9002={\"success\":false,\"message\":\"采购发票未提交电商发票。\",\"state\":null}}",
                invoiceService.queryEcInvoiceInfo(Arrays.asList(9001L, 9002L)).toString());
    }

    @Test
    public void updateInvoiceStateByMessage() {
        submit();
        DynamicObject ecInvoice = stored("mal_ecinvoice")[0];
        // The first call sets the submitted record's state to issued; the second names an apply id
        // that matches no record, and the check shows issued still in place.
        invoiceService.updateInvoiceStateByMessage(Collections.singletonMap(ecInvoice.getString("applyid"), Collections.singletonMap("state", "issued")));
        invoiceService.updateInvoiceStateByMessage(Collections.singletonMap("NONE", Collections.singletonMap("state", "void")));
        assertEquals("issued", ecInvoice.getString("state"));
    }
}
