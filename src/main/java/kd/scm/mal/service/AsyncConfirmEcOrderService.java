/*
 * Confirms the e-commerce order behind a mall order as an asynchronous business-rule step. It
 * first checks the mall version flag and the business flow parameter. It then reads the e-commerce
 * order id from the custom parameters and loads the matching mal_order. Next it picks the confirm
 * service registered for that order's platform, calls confirmEcOrder, and only on success copies
 * the e-commerce state back with updateMalOrderByChildOrder. A missing service, a failed
 * confirmation or a disabled confirm parameter all end in a KDBizException.
 */
package kd.scm.mal.service;

import java.text.MessageFormat;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncMService;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.common.util.MalOrderUtil;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.order.entity.MalEcOrderConfirmResult;
import kd.scm.mal.business.order.service.MalEcOrderConfirmService;
import kd.scm.mal.common.enums.MalBizflowParamEnum;

/**
 * @Description 协同订单审核确认电商订单
 */
public class AsyncConfirmEcOrderService extends AbstractAsyncMService {
    private static Log log = LogFactory.getLog(AsyncConfirmEcOrderService.class);

    public AsyncConfirmEcOrderService() {
    }

    public void execute() {
        final boolean latest = MalOrderUtil.getDefaultMalVersion();
        String bizFlowParam = MalOrderUtil.getBizFlowParam();
        // The step continues when the default mall version is on, or when the flow parameter
        // equals ERP_PURREQUEST ignoring case; for example, latest false with any other parameter
        // value returns without doing anything.
        if(!latest && !StringUtils.equalsIgnoreCase(bizFlowParam, MalBizflowParamEnum.ERP_PURREQUEST.getVal())){
            return;
        }
        log.info("@@@协同订单审核确认电商订单，业务流程参数：" + MalOrderUtil.getBizFlowParam());
        Map<String, String> customParamMap = this.getCustomParamMap();
        String orderId = customParamMap.get("ecOrderId");
        // The custom parameter ecOrderId is matched against jdorderid, so the mall order is found
        // by its e-commerce order number rather than by its own id.
        QFilter qFilter = new QFilter("jdorderid", "=", orderId);
        // Only these fields are loaded, and the same object is later passed to
        // updateMalOrderByChildOrder, so any field that method reads must be listed here.
        String selectFields = "id,jdorderid,jdorderstatus,platform,orderstatus,entryentity.order,entryentity.jdorder,entryentity.goods,sumtaxamount";
        DynamicObject malOrder = BusinessDataServiceHelper.loadSingle("mal_order", selectFields, new QFilter[]{qFilter});
        String platform = malOrder.getString("platform");
        // Confirmation runs only when the confirm parameter returns exactly the string "1"; any
        // other value goes to the else branch and throws.
        if ("1".equals(MalOrderUtil.confirmOrder())) {
            // The implementation is chosen by the order's platform value, so each platform needs
            // its own extension; null means none is configured for this platform.
            MalEcOrderConfirmService malEcOrderConfirmService = MalBusinessFactory.serviceOf(MalEcOrderConfirmService.class, platform);
            if (malEcOrderConfirmService == null) {
                log.info("@@@业务扩展配置加载电商确认服务失败："+platform);
                throw new KDBizException(MessageFormat.format(
                        ResManager.loadKDString("确认{0}订单失败，订单号：{1}。",
                                "AsyncConfirmEcOrderService_0", "scm-mal-mservice",
                                new Object[0]), EcPlatformEnum.fromVal(platform).getName(), orderId));
            }
            // This call returns a result object instead of throwing, so isSuccess is checked below
            // and the mall order is updated only after a successful confirmation.
            MalEcOrderConfirmResult malEcOrderConfirmResult = malEcOrderConfirmService.confirmEcOrder(orderId, platform);
            if (!malEcOrderConfirmResult.isSuccess()) {
                throw new KDBizException(MessageFormat.format(
                        ResManager.loadKDString("确认{0}订单失败，订单号：{1}。",
                                "AsyncConfirmEcOrderService_0", "scm-mal-mservice",
                                new Object[0]), EcPlatformEnum.fromVal(platform).getName(), orderId));
            }
            //更新电商订单到电商订单状态更新到协同单据
            malEcOrderConfirmService.updateMalOrderByChildOrder(orderId, malOrder);
        } else {
            throw new KDBizException(
                    ResManager.loadKDString("确认正式电商的参数没有启用。", "AsyncConfirmEcOrderService_1",
                            "scm-mal-mservice", new Object[0]));
        }
    }
}
