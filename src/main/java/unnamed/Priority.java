/*
 * Four priority levels in ascending order; compare treats a second argument that isn't Prioritized
 * as NORMAL, so HIGH against a plain object gives 1 - 2 = -1.
 */
package unnamed;

public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE;

    static <Y> int compare(Prioritized first, Y second) {
        Priority secondPriority = NORMAL;
        if (second instanceof Prioritized) {
            secondPriority = ((Prioritized) second).getPriority();
        }

        // higher priorities sort first
        return secondPriority.ordinal() - first.getPriority().ordinal();
    }
}
