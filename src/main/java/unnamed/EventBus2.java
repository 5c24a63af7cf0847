/*
 * Subscribes a listener to events of a class, optionally naming an Executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface EventBus2 {
    <T> void subscribe(Class<T> clazz, Executor ex, ResultListener<? super T> listener);
    <T> void subscribe(Class<T> cls, ResultListener<? super T> listener);
}
