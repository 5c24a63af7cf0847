/*
 * A protocol-buffer style message with three optional fields, an int, a boolean and a long, whose
 * presence is tracked in bitField0. Every operation goes through dynamicMethod and is chosen by
 * the ordinal of the requested operation: default instance, visiting another message, parsing from
 * coded input, new instance, builder or shared parser. The default instance is frozen in the
 * static block and is also the Builder's starting point.
 */
package unnamed;

import java.io.IOException;

public final class SettingsMessage extends GeneratedProtoMessage<SettingsMessage, SettingsMessage.Builder> implements SettingsMessageOrBuilder {

    public static final class Builder extends GeneratedProtoMessage.Builder<SettingsMessage, Builder> implements SettingsMessageOrBuilder {
        private Builder() {
            super(SettingsMessage.DEFAULT_INSTANCE);
        }
    }

    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();

    public static ProtoParser<SettingsMessage> parser() {
        return DEFAULT_INSTANCE.getParser();
    }

    @Override
    protected final Object dynamicMethod(GeneratedProtoMessage.Operation method, Object arg0, Object arg1) {
        // Dispatch depends on the declaration order of GeneratedProtoMessage.Operation. Case 3
        // returns null, and cases 2 and 6 break out to return the default instance.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedProtoMessage.Visitor visitor = (GeneratedProtoMessage.Visitor) arg0;
                SettingsMessage settingsMessage = (SettingsMessage) arg1;
                // Each visit gets both messages' presence flags and values, and its result
                // replaces this message's field.
                this.amount = visitor.visitInt((this.bitField0 & 1) == 1, this.amount, (settingsMessage.bitField0 & 1) == 1, settingsMessage.amount);
                this.enabled = visitor.visitBoolean((this.bitField0 & 2) == 2, this.enabled, (settingsMessage.bitField0 & 2) == 2, settingsMessage.enabled);
                this.timestamp = visitor.visitLong((this.bitField0 & 4) == 4, this.timestamp, (settingsMessage.bitField0 & 4) == 4, settingsMessage.timestamp);
                // Presence bits are OR-ed only for the merge visitor, so after a merge a field
                // counts as set if either message had it.
                if (visitor == GeneratedProtoMessage.MergeVisitor.INSTANCE) {
                    this.bitField0 |= settingsMessage.bitField0;
                }
                return this;
            case 2:
                CodedInput input = (CodedInput) arg0;
                ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 0 ends parsing. Tags 8, 16 and 25 set a presence bit and read
                        // amount, enabled and timestamp. Any other tag goes to parseUnknownField,
                        // and a false return from it also ends parsing.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.bitField0 |= 1;
                                this.amount = input.readInt32();
                            } else if (tag == 16) {
                                this.bitField0 |= 2;
                                // Any nonzero varint reads as true.
                                this.enabled = input.readRawVarint64() != 0;
                            } else if (tag != 25) {
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                            } else {
                                this.bitField0 |= 4;
                                this.timestamp = input.readFixed64();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtoException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // An IOException keeps only its message, wrapped in a new
                        // InvalidProtoException; both catches rethrow as an unchecked
                        // RuntimeException.
                        throw new RuntimeException(new InvalidProtoException(e.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new SettingsMessage();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The volatile field lets this unsynchronized read see a fully built parser, and
                // the second check inside the lock stops two threads from each creating one.
                if (parser == null) {
                    synchronized (SettingsMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedProtoMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    private SettingsMessage() {
    }

    /**
     * Presence bits: 1 for amount, 2 for enabled, 4 for timestamp.
     */
    private int bitField0;
    private int amount;
    private boolean enabled;
    private long timestamp;
    private static volatile ProtoParser<SettingsMessage> parser;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }
}
