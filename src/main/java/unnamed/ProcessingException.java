/*
 * Final subclass of BaseException whose three constructors pass the message, the cause, or both
 * straight to the superclass.
 */
package unnamed;

public final class ProcessingException extends BaseException {
    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
