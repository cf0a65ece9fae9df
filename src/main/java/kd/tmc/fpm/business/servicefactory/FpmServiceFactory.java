/*
 * Maps service interfaces to implementations registered once in a static block; getBizService
 * hands out that single shared instance to every caller.
 */
package kd.tmc.fpm.business.servicefactory;

import java.util.HashMap;
import java.util.Map;

import kd.tmc.fpm.business.service.dimension.ICustomDimSeqService;
import kd.tmc.fpm.business.service.dimension.impl.CustomDimSeqServiceImpl;

/**
 * 业务服务工厂：按接口取实现
 */
public class FpmServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(ICustomDimSeqService.class, new CustomDimSeqServiceImpl());
    }

    public static <T> T getBizService(Class<T> serviceClass) {
        // An interface with no entry yields null, since Class.cast passes null through.
        return serviceClass.cast(SERVICES.get(serviceClass));
    }
}
