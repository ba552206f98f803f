/*
 * Pushes an audited mall order into pm_purorderbill purchase orders, but only under the default
 * mall version. After assembling the source rows, it groups the rows that came from
 * pm_purapplybill requests into a map keyed by id and supplier. If no row came from a request, it
 * runs a plain mal_order conversion and runs the target operations. It then saves the attachment
 * panel info in a separate transaction. Otherwise it pushes from pm_purapplybill with custom
 * parameters and the grouped entry map, so that the wrapper service shapes the orders.
 */
package kd.scm.mal.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 协同订单审核下推生成采购订单（pm_purorderbill）
 *
 */
public class AsyncPushPmOrderService extends AbstractAsyncMService {
    private static Log log = LogFactory.getLog(AsyncPushPmOrderService.class);
    @Override
    public void execute() {
        log.error("@@@AsyncPushPmOrderService:开始运行");
        final boolean latest = MalOrderUtil.getDefaultMalVersion();
        //非默认商城版本不走此逻辑
        if(!latest){
            return;
        }
        AsyncPushBillService service = AsyncPushBillServiceFactory.getAsyncPushBillService(MalBizflowParamEnum.PMORDER.getVal());
        final String billID = Parser.toString(getBillID());
        final DynamicObjectCollection billColl = service.assemblePushBillData(billID, "mal_order");
        if (null == billColl) {
            log.error("@@@AsyncPushPmOrderService:下推源数据为空！");
            throw new KDBizException(
                    ResManager.loadKDString("下推源数据为空，请检查。", "AsyncPushPmOrderService_0", "scm-mal-mservice", new Object[0]));
        }

        final Long malOrderCreatorId = billColl.get(0).getLong("creator.id");

        // These two fields form the split key for both getWrapPropertyMap and the parameterised
        // push, so rows that share a mall order id and supplier fall into one group.
        ArrayList<String> splitType = new ArrayList<>();
        splitType.add("id");
        splitType.add("supplier");
        Map<String, Map<String, Object>> wrapPropertyMap = getWrapPropertyMap(billColl, splitType);
        // An empty map means no source row has erpsourcebilltype pm_purapplybill, so the plain
        // mal_order conversion path is used.
        if(wrapPropertyMap.isEmpty()){
            ConvertOperationResult result = MalBizFowUtil.getPushTargetResult(billColl, "mal_order", "pm_purorderbill");
            MainEntityType mainType = EntityMetadataCache.getDataEntityType(result.getTargetEntityNumber());
            List<DynamicObject> targetDataList = result.loadTargetDataObjects(BusinessDataServiceHelper::loadRefence, mainType);
            service.handleAfterPushBillData(targetDataList);
            // The returned ids are passed to saveBotpAttachmentPanelInfo together with the
            // conversion result, so attachments are linked only to the ids this call returns.
            Object[] ids = service.doTargetBizOperationWithRes("pm_purorderbill", targetDataList, malOrderCreatorId);
            // The attachment save runs in a new transaction of its own; an error is logged and
            // only that transaction is marked for rollback, so the push above is kept.
            try(TXHandle tx = TX.requiresNew("AsyncPushPmOrderService_saveBotpAttachmentPanelInfo")) {
                try {
                    service.saveBotpAttachmentPanelInfo(ids, result);
                }
                catch (Exception exception){
                    log.info("AsyncPushPmOrderService_saveBotpAttachmentPanelInfo error:" + exception.getMessage() + ",stackTrace:" + Arrays.toString(exception.getStackTrace()));
                    tx.markRollback();
                }
            }
        }
        else{
            Map<String, String> customParam = new HashMap<>();
            // These custom parameters ask the push to invoke the named wrapper service and mark it
            // as supplier collaboration; the wrapPropertyMap passed below supplies the grouped
            // entries.
            customParam.put("invokebizservice", "scm,mal,IMalPmOrdersWraperService,wrapPmOrdersBill");
            customParam.put("issuppcolla", "true");
            // The source entity here is pm_purapplybill, not mal_order; target rows are linked
            // through erpsourceid, the billentry entry and erpsourceentryid.
            List<DynamicObject> targetDataList = MalBizFowUtil.getPushWithParamsTargetDataList(billColl, "pm_purapplybill", "pm_purorderbill", customParam,
                    splitType,
                    "erpsourceid", "billentry", "erpsourceentryid", wrapPropertyMap);
            service.handleAfterPushBillData(targetDataList);
            service.doTargetBizOperation("pm_purorderbill", targetDataList, malOrderCreatorId);
        }
    }

    /**
     * Groups request-sourced rows by split key into maps of erpsourceentryid to entryentity. For
     * example, two rows with the same id and supplier, entry ids "11" and "12" and entryentity 501
     * and 502, give {key: {"11": 501, "12": 502}}. A repeated erpsourceentryid under one key
     * overwrites the earlier value.
     */
    private Map<String, Map<String, Object>> getWrapPropertyMap(DynamicObjectCollection billColl, List<String> splitType) {
        Map<String, Map<String, Object>> propertyMap = new HashMap<>();
        for (DynamicObject dynamicObject : billColl) {
            String erpsourcebilltype = dynamicObject.getString("erpsourcebilltype");
            if("pm_purapplybill".equals(erpsourcebilltype)){
                String splitTypeId = MalBizFowUtil.getSplitType(dynamicObject, splitType);

                Map<String,Object> idMap = propertyMap.get(splitTypeId);
                // The inner map is created the first time a key is seen and stored at once, so
                // later rows with the same key add to it.
                if(idMap == null){
                    idMap = new HashMap<>(16);
                    propertyMap.put(splitTypeId, idMap);
                }
                String erpsourceentryid = dynamicObject.getString("erpsourceentryid");
                idMap.put(erpsourceentryid, dynamicObject.getLong("entryentity"));
            }
        }
        return propertyMap;
    }
}
