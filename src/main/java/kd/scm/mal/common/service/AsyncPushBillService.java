/*
 * Supports pushing a stored bill to target bills. It flattens a source bill into one row per entry
 * line that carries the fields the conversion needs, then checks that a push produced targets. It
 * runs save, submit and audit on the targets and copies attachments from each source bill to its
 * target. The steps feed one another: the rows go to the push, and the ids returned by the
 * operations pick which targets get attachments.
 */
package kd.scm.mal.common.service;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class AsyncPushBillService {
    public DynamicObjectCollection assemblePushBillData(String billId, String entity) {
        // Returns null when the bill is missing or has no entry lines, so callers must check for
        // null before pushing.
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(entity, "id,creator,supplier,entryentity", new QFilter[]{new QFilter("id", "=", billId)});
        if (bill == null || bill.getDynamicObjectCollection("entryentity").isEmpty()) {
            return null;
        }
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject entry : bill.getDynamicObjectCollection("entryentity")) {
            // Each row is a new object of the source entity, so a bill with two entry lines gives
            // two rows sharing the same bill id but with different entry ids.
            DynamicObject row = new DynamicObject(entity);
            row.set("id", bill.getPkValue());
            row.set("creator.id", bill.get("creator.id"));
            // A supplier set on the entry line overrides the bill's supplier; for example, an
            // entry with supplier 301 gives 301 whatever the header holds.
            row.set("supplier", entry.get("supplier") != null ? entry.get("supplier.id") : bill.get("supplier.id"));
            row.set("entryentity", entry.getPkValue());
            for (String key : new String[]{"erpsourcebilltype", "erpsourceid", "erpsourceentryid"}) {
                row.set(key, entry.get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    public void handleAfterPushBillData(List<DynamicObject> targetDataList) {
        // A push that produced no target bills is treated as an error rather than as a no-op.
        if (targetDataList.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("下推未生成目标单据，请检查。", "AsyncPushBillService_0", "scm-mal-mservice"));
        }
    }

    public Object[] doTargetBizOperationWithRes(String entity, List<DynamicObject> targetDataList, Long operatorId) {
        Object[] ids = null;
        // The three operations run in this order on the same list, and only the ids from the last
        // one, audit, are returned.
        for (String operation : new String[]{"save", "submit", "audit"}) {
            ids = OperationServiceHelper.executeOperate(operation, entity, targetDataList.toArray(new DynamicObject[0]), operatorId);
        }
        return ids;
    }

    public void doTargetBizOperation(String entity, List<DynamicObject> targetDataList, Long operatorId) {
        doTargetBizOperationWithRes(entity, targetDataList, operatorId);
    }

    public void saveBotpAttachmentPanelInfo(Object[] targetIds, ConvertOperationResult convertResult) {
        convertResult.getSourceBillIds().forEach((target, sourceId) -> {
            // Only targets whose primary key is among targetIds get attachments; the files are
            // read from the source bill's attachmentpanel and uploaded to the same panel on the
            // target.
            if (Arrays.asList(targetIds).contains(target.getPkValue())) {
                AttachmentServiceHelper.upload(convertResult.getTargetEntityNumber(), target.getPkValue(), "attachmentpanel",
                        AttachmentServiceHelper.getAttachments(convertResult.getSourceEntityNumber(), sourceId, "attachmentpanel"));
            }
        });
    }
}
