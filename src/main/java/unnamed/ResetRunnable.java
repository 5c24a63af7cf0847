/*
 * Clears the scheduler's pendingFlush reference, then calls DelayedFlushScheduler.access$1000 with
 * that same scheduler.
 */
package unnamed;

class ResetRunnable implements Runnable {
  final DelayedFlushScheduler scheduler;

  ResetRunnable(DelayedFlushScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public void run() {
    this.scheduler.pendingFlush.set(null);
    DelayedFlushScheduler.access$1000(this.scheduler);
  }
}
