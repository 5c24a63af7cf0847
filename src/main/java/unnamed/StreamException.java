package unnamed;

import java.io.IOException;

/**
 * Indicates that a problem with a stream occurred.
 */
public final class StreamException extends IOException {
    /**
     * Carries only a message. Being an IOException, it fits any method declaring I/O errors.
     */
    public StreamException(String message) {
        super(message);
    }
}
