/*
 * Matches a candidate only when all three hold: its type is in blockedTypes, its metadata token is
 * null, and its id hash is not divisible by bucketCount.
 */
package unnamed;

import java.util.Set;

class HashSamplingFilter implements Matcher {
    final int bucketCount;
    static final Set<Candidate.Type> blockedTypes = new LifecycleEventSet();

    public HashSamplingFilter(int bucketCount) {
        this.bucketCount = bucketCount;
    }

    @Override
    public boolean matches(Candidate candidate) {
        boolean isBlockedType = blockedTypes.contains(candidate.type)
                && candidate.metadata.token == null;
        // bucketCount must be nonzero. With 10, a hash of 20 or -30 gives 0 and does not match,
        // while 23 gives 3 and does.
        boolean belongsToBrain = Math.abs(candidate.metadata.id.hashCode() % this.bucketCount) != 0;

        return isBlockedType && belongsToBrain;
    }
}
