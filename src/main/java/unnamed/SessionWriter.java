/*
 * Holds a key, a value and a timestamp, and writes them by passing them with the given CodedWriter
 * to ReportEncoder.write; IOException from the write propagates to the caller.
 */
package unnamed;

import java.io.IOException;

class SessionWriter implements Codec.Writable {
    final String key;
    final String value;
    final long timestamp;

    SessionWriter(Codec e, String key, String value, long value2) {
        this.key = key;
        this.value = value;
        this.timestamp = value2;
    }

    @Override
    public void writeTo(CodedWriter o) throws IOException {
        ReportEncoder.write(o, this.key, this.value, this.timestamp);
    }
}
