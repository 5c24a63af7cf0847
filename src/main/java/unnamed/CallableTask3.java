/*
 * Runs a Callable as a Runnable, passing its return value to the listener's onResult, or any
 * Exception it throws to onError.
 */
package unnamed;

import java.util.concurrent.Callable;

final class CallableTask3 implements Runnable {
    private final ResultListener2 listener;
    private final Callable callable;
    
    CallableTask3(ResultListener2 listener, Callable callable) {
        this.listener = listener;
        this.callable = callable;
    }
    
    @Override
    public final void run() {
        try {
            this.listener.onResult(this.callable.call());
        }
        catch(Exception e) {
            this.listener.onError(e);
        }
    }
}
