/*
 * Exposes two static executors, a ParallelExecutor and a DirectExecutor2, each created once at
 * class load and shared by every caller.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Holds two shared executors.
 */
public final class AppExecutors {
  private static final Executor parallelExecutor = new ParallelExecutor();

  private static final Executor serialExecutor = new DirectExecutor2();

  public static Executor getParallelExecutor() {
    return parallelExecutor;
  }

  public static Executor getSerialExecutor() {
    return serialExecutor;
  }

}
