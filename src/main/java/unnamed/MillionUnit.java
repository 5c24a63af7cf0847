/*
 * Subtype of BaseValue that defines a BigDecimal constant equal to one million.
 */
package unnamed;

import java.math.BigDecimal;

public class MillionUnit extends BaseValue<MillionUnit> {

    static final BigDecimal ONE_MILLION = BigDecimal.valueOf(1000000L);

}
