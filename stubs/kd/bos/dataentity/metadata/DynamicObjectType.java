// Stand-in for the host platform (not the real one): an entity type, known by its name.
package kd.bos.dataentity.metadata;

public class DynamicObjectType {
    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
