/*
 * Keeps one shared instance of each business service in a static map filled once when the class
 * loads. Plain services are keyed by class name, and per-platform services by class name plus "/"
 * and a platform key. serviceOf looks a service up by the same key and casts it to the requested
 * class, so every caller shares these instances.
 */
package kd.scm.mal.business.factory;

import java.util.HashMap;
import java.util.Map;

import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.mal.business.invoice.service.MalInvoiceService;
import kd.scm.mal.business.order.service.MalEcOrderConfirmService;

public class MalBusinessFactory {
    private static final Map<String, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(MalInvoiceService.class.getName(), new MalInvoiceService());
        SERVICES.put(MalEcOrderConfirmService.class.getName() + "/" + EcPlatformEnum.JD.getVal(), new MalEcOrderConfirmService());
        SERVICES.put(MalEcOrderConfirmService.class.getName() + "/" + EcPlatformEnum.SUNING.getVal(), new MalEcOrderConfirmService());
    }

    public static <T> T serviceOf(Class<T> cls) {
        return cls.cast(SERVICES.get(cls.getName()));
    }

    /**
     * Only jd and suning have confirm services, so MalEcOrderConfirmService with "xiyu" or any
     * other key gives null rather than an error.
     */
    public static <T> T serviceOf(Class<T> cls, String platform) {
        return cls.cast(SERVICES.get(cls.getName() + "/" + platform));
    }
}
