// Stand-in for the host platform (not the real one): runs an operation and throws when it fails.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class TmcOperateServiceHelper {
    public static OperationResult execOperate(String operation, String entity, DynamicObject[] dataEntities,
                                              OperateOption option) {
        OperationResult result = OperationServiceHelper.executeOperate(operation, entity, dataEntities, option);
        if (!result.isSuccess()) {
            throw new KDException(result.getMessage());
        }
        return result;
    }
}
