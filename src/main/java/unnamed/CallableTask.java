/*
 * Wraps one timestamped message as a Callable that writes it through the codec's log writer when
 * run, unless the codec is already closed. Either way it returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

class CallableTask implements Callable {
    final Codec codec;
    final long timestamp;
    final String message;

    CallableTask(Codec codec, long timestamp, String message) {
        this.codec = codec;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public Object call() {
        if (!this.codec.isClosed()) {
            this.codec.logWriter.write(this.timestamp, this.message);
            return null;
        }
        return null;
    }
}
