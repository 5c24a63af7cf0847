/*
 * Writes a report's id, files and metadata from the held StreamData through ReportEncoder; the
 * codec argument is not kept.
 */
package unnamed;

import java.io.IOException;

class StreamWriterCallback implements Codec.Writable {
    final StreamData data;

    StreamWriterCallback(Codec codec, StreamData data) {
        this.data = data;
    }

    @Override
    public void write(CodedWriter writer) throws IOException {
        ReportEncoder.encode(writer, this.data.reportId, this.data.files, this.data.metadata);
    }
}
