// Stand-in for the host platform (not the real one): entity metadata by name.
package kd.bos.entity;

import kd.bos.dataentity.metadata.DynamicObjectType;

public class EntityMetadataCache {
    public static DynamicObjectType getDataEntityType(String entity) {
        return new DynamicObjectType(entity);
    }
}
