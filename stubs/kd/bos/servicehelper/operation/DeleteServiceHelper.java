// Stand-in for the host platform (not the real one): removes objects from the store by id.
package kd.bos.servicehelper.operation;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.DynamicObjectType;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DeleteServiceHelper {
    public static void delete(DynamicObjectType type, Object[] ids) {
        Map<Object, DynamicObject> table = BusinessDataServiceHelper.table(type.getName());
        for (Object id : ids) {
            table.remove(id);
        }
    }
}
