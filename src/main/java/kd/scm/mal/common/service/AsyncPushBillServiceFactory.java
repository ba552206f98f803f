package kd.scm.mal.common.service;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.scm.mal.common.enums.MalBizflowParamEnum;

public class AsyncPushBillServiceFactory {
    public static AsyncPushBillService getAsyncPushBillService(String bizFlow) {
        if (MalBizflowParamEnum.ERP_PURORDER.getVal().equals(bizFlow) || MalBizflowParamEnum.PURORDER.getVal().equals(bizFlow)
                || MalBizflowParamEnum.PMORDER.getVal().equals(bizFlow)) {
            return new AsyncPushBillService();
        }
        throw new KDBizException(ResManager.loadKDString("不支持此业务流程的下推。", "AsyncPushBillServiceFactory_0", "scm-mal-mservice"));
    }
}
