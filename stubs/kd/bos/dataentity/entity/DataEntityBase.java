// Stand-in for the host platform (not the real one): base of the data objects.
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.DynamicObjectType;

public abstract class DataEntityBase {
    public abstract Object getPkValue();

    public abstract DynamicObjectType getDataEntityType();
}
