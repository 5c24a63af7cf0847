/*
 * Runs one event through the owner's processor, then flushes if the flush flag is set; when
 * process throws, the flush is skipped. Any exception is caught and logged under the Answers tag
 * when level 6 (Log.ERROR) is loggable, and is never rethrown to the executing thread.
 */
package unnamed;

import android.util.Log;

class EventProcessingTask implements Runnable {
    final Candidate.Event event;
    final boolean flush;
    final EventProcessor owner;

    EventProcessingTask(EventProcessor e, Candidate.Event event, boolean flag) {
        this.owner = e;
        this.event = event;
        this.flush = flag;
    }

    @Override
    public void run() {
        try {
            this.owner.processor.process(this.event);
            if (this.flush) {
                this.owner.processor.flush();
            }
        } catch (Exception e) {
            if (FabricLogger.getLogger().isLoggable("Answers", 6)) {
                Log.e("Answers", "Failed to process event", e);
            }
        }

    }
}
