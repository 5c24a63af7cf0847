/*
 * Tests whether a candidate meets some condition.
 */
package unnamed;

interface Matcher {
    boolean matches(Candidate candidate);
}
