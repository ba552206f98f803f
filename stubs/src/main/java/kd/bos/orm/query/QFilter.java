// Stand-in for the platform's query filter.
package kd.bos.orm.query;

import java.util.Collection;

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

    public boolean test(DynamicObject obj) {
        Object v = obj.get(property);
        String actual = String.valueOf(v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v);
        // Non-"in" operators mean string equality here; the platform's QFilter honors ">" and
        // "like".
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(x -> String.valueOf(x).equals(actual));
        }
        return String.valueOf(value).equals(actual);
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value;
    }
}
