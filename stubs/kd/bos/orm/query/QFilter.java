// Stand-in for the host platform (not the real one): a condition on a (dotted) property: "=", "!=" or "in";
// a referenced object compares by its id.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject data) {
        Object actual = normalize(data.get(property));
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(v -> Objects.equals(normalize(v), actual));
        }
        return "!=".equals(cp) != Objects.equals(normalize(value), actual);
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return value instanceof Number ? (Object) ((Number) value).longValue() : value;
    }
}
