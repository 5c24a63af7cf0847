/*
 * Queues listeners and hands a finished task to each of them in turn, in the order they were
 * added. enqueue adds under the lock. drain lets only one caller deliver at a time through the
 * running flag, taking each listener under the lock and calling it outside. drain does nothing
 * before the first enqueue.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

final class TaskListenerQueue<TResult> {
  private final Object lock = new Object();
  private Queue<TaskListener<TResult>> listeners;
  private boolean running;

  public final void enqueue(@NonNull TaskListener<TResult> listener) {
    synchronized (this.lock) {
      if (this.listeners == null) {
        this.listeners = new ArrayDeque<>();
      }

      this.listeners.add(listener);
    }
  }

  public final void drain(@NonNull ResultTask<TResult> task) {
    synchronized (this.lock) {
      // A second drain returns at once; the drain already running delivers any listeners queued
      // meanwhile.
      if (this.listeners == null || this.running) {
        return;
      }

      this.running = true;
    }

    while (true) {
      TaskListener<TResult> listener;
      synchronized (this.lock) {
        listener = this.listeners.poll();
        if (listener == null) {
          this.running = false;
          return;
        }
      }

      // Called outside the lock, so other threads can enqueue while a listener runs, and those
      // listeners are delivered in this same pass.
      listener.onComplete(task);
    }
  }
}
