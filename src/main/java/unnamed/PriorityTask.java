/*
 * Worker body for TaskExecutor: flags the task as invoked, lowers the thread priority, runs
 * doInBackground on the stored params and hands the result to access$1500.
 */
package unnamed;

class PriorityTask extends TaskExecutor.WorkerRunnable {
   final TaskExecutor owner;

   PriorityTask(TaskExecutor owner) {
      super(null);
      this.owner = owner;
   }

   @Override
   public Object call() {
      this.owner.taskInvoked.set(true);
      // 10 is the background thread priority
      android.os.Process.setThreadPriority(10);
      TaskExecutor executor = this.owner;
      Object result = executor.doInBackground(this.params);
      TaskExecutor.access$1500(executor, result);
      return result;
   }
}
