// Stand-in for the host platform (not the real one): queries the store: rows of the selected fields
// of the objects that pass every filter.
package kd.bos.servicehelper;

import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject data : BusinessDataServiceHelper.table(entity).values()) {
            if (Stream.of(filters).allMatch(filter -> filter.test(data))) {
                DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entity);
                for (String field : selectFields.split(",")) {
                    row.set(field.trim(), data.get(field.trim()));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
