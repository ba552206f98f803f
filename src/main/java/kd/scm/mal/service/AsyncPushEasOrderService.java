/*
 * Pushes an audited mall order into purchase orders (pur_order) through the ERP_PURORDER push
 * service. It runs only when the default mall version is on and the flow parameter is not
 * ERP_PURREQUEST. The service first assembles the source rows for the mall order. MalBizFowUtil
 * then converts them, and the service post-processes the targets and runs their business
 * operations as the mall order's creator.
 */
package kd.scm.mal.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncMService;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.helper.apiconnector.api.util.Parser;
import kd.scm.common.util.MalOrderUtil;
import kd.scm.mal.common.enums.MalBizflowParamEnum;
import kd.scm.mal.common.service.AsyncPushBillService;
import kd.scm.mal.common.service.AsyncPushBillServiceFactory;
import kd.scm.mal.common.util.MalBizFowUtil;

/**
 *
 * 协同订单下推生成采购订单
 *
 */
public class AsyncPushEasOrderService extends AbstractAsyncMService {
    private static Log log = LogFactory.getLog(AsyncPushEasOrderService.class);

    @Override
    public void execute() {
        final boolean latest = MalOrderUtil.getDefaultMalVersion();
        log.info("@@@商城订单审核，业务流程参数：" + MalOrderUtil.getBizFlowParam());
        // This is the reverse of the confirm service's gate: with the default version on, only a
        // flow parameter other than ERP_PURREQUEST (compared ignoring case) leads to a push.
        if(latest && !StringUtils.equalsIgnoreCase(MalOrderUtil.getBizFlowParam(), MalBizflowParamEnum.ERP_PURREQUEST.getVal())){
            AsyncPushBillService service = AsyncPushBillServiceFactory.getAsyncPushBillService(MalBizflowParamEnum.ERP_PURORDER.getVal());
            final String billID = Parser.toString(getBillID());
            final DynamicObjectCollection billColl = service.assemblePushBillData(billID, "mal_order");
            // Only null is checked here; the next step reads the first row, so the assembled
            // collection must also contain at least one row.
            if (null == billColl) {
                log.error("@@@AsyncPushEasOrderService:下推源数据为空！");
                throw new KDBizException(
                        ResManager.loadKDString("下推源数据为空，请检查。", "AsyncPushEasOrderService_0", "scm-mal-mservice", new Object[0]));
            }

            // The creator of the first source row is passed to doTargetBizOperation, so the target
            // operations run under the mall order creator's identity.
            final Long malOrderCreatorId = billColl.get(0).getLong("creator.id");
            List<DynamicObject> targetDataList = MalBizFowUtil.getPushTargetDataList(billColl, "mal_order", "pur_order");
            service.handleAfterPushBillData(targetDataList);
            service.doTargetBizOperation("pur_order", targetDataList, malOrderCreatorId);
        }
    }
}
