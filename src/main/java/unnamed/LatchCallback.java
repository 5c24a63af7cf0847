/*
 * Waits for count successful results, then marks the owning ReportingCore initialized and tells
 * its handler it is ready. Each failure goes to the handler's error path without counting down the
 * latch.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

class LatchCallback implements ResultCallback {
    final ReportingCore owner;
    final int count;
    final CountDownLatch latch;

    LatchCallback(ReportingCore owner, int count) {
        this.owner = owner;
        this.count = count;
        this.latch = new CountDownLatch(this.count);
    }

    @Override
    public void onSuccess(Object result) {
        this.latch.countDown();
        if (this.latch.getCount() == 0L) {
            this.owner.initialized.set(true);
            this.owner.handler.handleReady(this.owner);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        this.owner.handler.handleError(exception);
    }
}
