// Stand-in for LitePal: a query with an ORDER BY clause.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String mOrder;

    /**
     * Only the order is kept, unlike LitePal's where, limit and offset.
     */
    ClusterQuery(String order) {
        mOrder = order;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mOrder);
    }
}
