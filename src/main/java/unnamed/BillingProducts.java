/*
 * Lists the store product ids: one subscription id, no in-app ids, and a lookup from a product id
 * to its billing type.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class BillingProducts {
    public static final List<String> subsSkus = Arrays.asList(
            "photogridmaker.photocollagemaker.photogrid.pro"
    );

    public static final List<String> inAppSkus = Arrays.asList(
    );

    /**
     * Only the subscription id maps to "subs"; the two permanent ids and any unknown id map to
     * "inapp". sku must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public static String getSkuType(String sku) {
        switch (sku) {
            case "photogridmaker.photocollagemaker.photogrid.vip.permanent":
            case "photogridmaker.photocollagemaker.photogrid.vip.permanent_half":
                return "inapp";
            case "photogridmaker.photocollagemaker.photogrid.pro":
                return "subs";
            default:
                return "inapp";
        }
    }
}
