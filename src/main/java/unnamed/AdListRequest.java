/*
 * Holds the unit id, order string and filter for an ad list request, all set once in the
 * constructor. A null or empty order is rejected with IllegalArgumentException, so getOrder never
 * returns an empty value.
 */
package unnamed;

import android.text.TextUtils;

public class AdListRequest {
    private String unitId;
    private String order;
    private AdRequestFilter filter;

    public AdListRequest(String unitName, String order, AdRequestFilter filter) {
        if (TextUtils.isEmpty(order)) {
            throw new IllegalArgumentException("Please set ADRequestList.ORDER_NULL as param.");
        } else {
            this.filter = filter;
            this.unitId = unitName;
            this.order = order;
        }
    }

    public AdRequestFilter getFilter() {
        return this.filter;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getOrder() {
        return this.order;
    }
}
