/*
 * A named call with its arguments. When executed, it writes its request payload at the stored
 * position through the owner's writer, and any IOException from the write is dropped.
 */
package unnamed;

import java.io.IOException;

class PendingInvocation extends CallBase {
    final ServiceOwner owner;
    final int position;
    final RequestPayload request;

    PendingInvocation(ServiceOwner owner, String name, Object[] args, int position, RequestPayload request) {
        super(name, args);
        this.owner = owner;
        this.position = position;
        this.request = request;
    }

    @Override
    public void execute() {
        try {
            this.owner.writer.write(this.position, this.request);
        } catch (IOException e) {
            // ignored
        }
    }
}
