/*
 * Forwards a successful task completion to an executor as a CompletionRunnable. Unsuccessful tasks
 * are ignored, and once taskSource is set to null completions are dropped.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final class ExecutorCompletionListener<TResult>
    implements TaskCompleteListener<TResult> {

  private final Executor executor;
  TaskSource taskSource;
  final Object lock = new Object();

  public ExecutorCompletionListener(@NonNull Executor executor, @NonNull TaskSource taskSource) {
    this.executor = executor;
    this.taskSource = taskSource;
  }

  @Override
  public final void onComplete(@NonNull TaskResult task) {
    if (task.isSuccessful()) {
      // The null check is made under the lock, but the runnable is posted outside it.
      synchronized (lock) {
        if (taskSource == null) {
          return;
        }
      }
      executor.execute(new CompletionRunnable(this));
    }
  }


}
