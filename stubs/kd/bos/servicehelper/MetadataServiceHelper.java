// Stand-in for the host platform (not the real one): entity metadata by name.
package kd.bos.servicehelper;

import kd.bos.dataentity.metadata.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;

public class MetadataServiceHelper {
    public static DynamicObjectType getDataEntityType(String entity) {
        return EntityMetadataCache.getDataEntityType(entity);
    }
}
