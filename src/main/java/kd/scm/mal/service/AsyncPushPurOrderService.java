/*
 * Pushes an audited mall order into pur_order purchase orders under the default mall version,
 * using the PURORDER push service. It assembles the source rows and converts them from mal_order
 * to pur_order. It loads the target objects with their references, then post-processes them and
 * runs their business operations as the mall order's creator. Last, it saves the attachment panel
 * info for the returned ids in a separate transaction.
 */
package kd.scm.mal.service;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncMService;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.common.helper.apiconnector.api.util.Parser;
import kd.scm.common.util.MalOrderUtil;
import kd.scm.mal.common.enums.MalBizflowParamEnum;
import kd.scm.mal.common.service.AsyncPushBillService;
import kd.scm.mal.common.service.AsyncPushBillServiceFactory;
import kd.scm.mal.common.util.MalBizFowUtil;

/**
 *
 * 协同订单审核下推生成采购订单
 *
 */
public class AsyncPushPurOrderService extends AbstractAsyncMService {

    private static Log log = LogFactory.getLog(AsyncPushPurOrderService.class);

    @Override
    public void execute() {
        final boolean latest = MalOrderUtil.getDefaultMalVersion();

        if(!latest){
            return;
        }

        AsyncPushBillService service = AsyncPushBillServiceFactory.getAsyncPushBillService(MalBizflowParamEnum.PURORDER.getVal());
        final String billID = Parser.toString(getBillID());
        final DynamicObjectCollection billColl = service.assemblePushBillData(billID, "mal_order");
        if (null == billColl) {
            log.error("@@@AsyncPushPurOrderService:下推源数据为空！");
            throw new KDBizException(
                    ResManager.loadKDString("下推源数据为空，请检查。", "AsyncPushPurOrderService_0", "scm-mal-mservice", new Object[0]));
        }

        // The first source row's creator becomes the operator of the target business operations;
        // only null is checked above, so the collection must hold at least one row.
        final Long malOrderCreatorId = billColl.get(0).getLong("creator.id");

        ConvertOperationResult result = MalBizFowUtil.getPushTargetResult(billColl, "mal_order", "pur_order");
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(result.getTargetEntityNumber());
        // The targets are loaded with the target entity's metadata, so that
        // handleAfterPushBillData and the operations work on full objects with references.
        List<DynamicObject> targetDataList = result.loadTargetDataObjects(BusinessDataServiceHelper::loadRefence, mainType);
        service.handleAfterPushBillData(targetDataList);
        // Only the ids returned here are passed to the attachment save, tying the attachment links
        // to these returned ids.
        Object[] successIds = service.doTargetBizOperationWithRes("pur_order", targetDataList, malOrderCreatorId);
        // A failed attachment save is logged and rolls back only this new transaction, so the
        // purchase orders already processed remain.
        try(TXHandle tx = TX.requiresNew("AsyncPushPurOrderService_saveBotpAttachmentPanelInfo")) {
            try {
                service.saveBotpAttachmentPanelInfo(successIds, result);
            }catch (Exception exception){
                log.info("AsyncPushPurOrderService_saveBotpAttachmentPanelInfo error:" + exception.getMessage() + ",stackTrace:" + Arrays.toString(exception.getStackTrace()));
                tx.markRollback();
            }
        }
    }
}
