/*
 * HashSet that starts out holding the START, RESUME, PAUSE and STOP lifecycle events.
 */
package unnamed;

import java.util.HashSet;

final class LifecycleEventSet extends HashSet<Candidate.LifecycleEvent> {
    LifecycleEventSet() {
        add(Candidate.LifecycleEvent.START);
        add(Candidate.LifecycleEvent.RESUME);
        add(Candidate.LifecycleEvent.PAUSE);
        add(Candidate.LifecycleEvent.STOP);
    }
}
