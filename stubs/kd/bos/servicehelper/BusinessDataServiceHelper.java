// Stand-in for the host platform (not the real one): the in-memory data store, by entity name and id.
// What is saved is a copy, and what is loaded is a copy of what is stored.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.DynamicObjectType;

public class BusinessDataServiceHelper {
    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    /** The stored objects of an entity, by id. */
    public static Map<Object, DynamicObject> table(String entity) {
        return STORE.computeIfAbsent(entity, k -> new LinkedHashMap<>());
    }

    public static void save(DynamicObject[] dataEntities) {
        for (DynamicObject data : dataEntities) {
            data.assignIds();
            table(data.getDataEntityType().getName()).put(data.getPkValue(), data.copy());
        }
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(new DynamicObjectType(entity));
    }

    public static DynamicObject[] load(Object[] ids, DynamicObjectType type) {
        Map<Object, DynamicObject> table = table(type.getName());
        return Arrays.stream(ids).map(table::get).filter(Objects::nonNull)
                .map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(Object id, String entity) {
        DynamicObject[] found = load(new Object[]{id}, new DynamicObjectType(entity));
        return found.length == 0 ? null : found[0];
    }
}
