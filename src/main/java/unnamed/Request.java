/*
 * Protobuf-lite style message with a repeated RequestItem field, an optional fixed64 timestamp and
 * repeated bytes extras. dynamicMethod carries all generated behaviour, picked by operation
 * ordinal: default instance, visit or merge, parse, freeze, new instance, builder and parser. One
 * immutable default instance is shared, and the parser is built lazily once.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class Request extends ProtoMessage<Request, Request.Builder> implements RequestOrBuilder {
	private static final Request DEFAULT_INSTANCE = new Request();
	private static volatile ProtoParser<Request> parser;
	/**
	 * Bit 1 records whether timestamp was explicitly set, as the handling of tag 17 shows.
	 */
	private int bitField;
	private ProtoInternal.ProtoList<ProtoBytes> extras = ProtoMessage.emptyList();
	private ProtoInternal.ProtoList<RequestItem> items = ProtoMessage.emptyList();
	private long timestamp;

	static {
		DEFAULT_INSTANCE.makeImmutable();
	}

	private Request() {
	}

	public static Request getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static ProtoParser<Request> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	// dispatches on the ordinal of the requested operation
	@Override
	protected final Object dynamicMethod(ProtoMessage.Method method, Object arg0, Object arg1) {
		switch (method.ordinal()) {
			case 0:
				return DEFAULT_INSTANCE;
			case 1: {
				ProtoMessage.Visitor visitor = (ProtoMessage.Visitor) arg0;
				Request other = (Request) arg1;
				this.items = visitor.visitList(this.items, other.items);
				// The presence of each timestamp comes from bit 1, so the visitor can decide which
				// value wins.
				this.timestamp = visitor.visitLong((this.bitField & 1) == 1, this.timestamp, (other.bitField & 1) == 1, other.timestamp);
				this.extras = visitor.visitList(this.extras, other.extras);
				// Only a merge unions the presence bits; other visitors keep this message's bits.
				if (visitor == ProtoMessage.MergeVisitor.INSTANCE) {
					this.bitField |= other.bitField;
				}

				return this;
			}
			case 2: {
				ProtoInput input = (ProtoInput) arg0;
				ProtoExtensions registry = (ProtoExtensions) arg1;
				boolean done = false;
				while (!done) {
					try {
						// Tags are the field number shifted left three plus the wire type: 10 is
						// field 1 length-delimited, 17 is field 2 fixed64, 26 is field 3
						// length-delimited; 0 means end of input.
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							case 10:
								// Lists start as the shared immutable empty list, so a mutable
								// copy is taken before the first add.
								if (!this.items.isModifiable()) {
									this.items = ProtoMessage.mutableCopy(this.items);
								}

								this.items.add(input.readMessage(RequestItem.parser(), registry));
								break;
							case 17:
								this.bitField |= 1;
								this.timestamp = input.readFixed64();
								break;
							case 26:
								if (!this.extras.isModifiable()) {
									this.extras = ProtoMessage.mutableCopy(this.extras);
								}

								this.extras.add(input.readBytes());
								break;
							default:
								// Unknown tags go to parseUnknownField; a false result stops
								// parsing.
								if (!this.parseUnknownField(tag, input)) {
									done = true;
								}
						}
					} catch (ProtoParseException e) {
						// Checked parse errors are wrapped because dynamicMethod declares none.
						throw new RuntimeException(e);
					} catch (IOException e) {
						throw new RuntimeException(new ProtoParseException(e.getMessage()));
					}
				}
				break;
			}
			case 3:
				this.items.makeImmutable();
				this.extras.makeImmutable();
				return null;
			case 4:
				return new Request();
			case 5:
				return new Builder();
			case 6:
				break;
			case 7:
				// Double-checked locking on the volatile field builds one parser even under
				// concurrent first calls.
				if (parser == null) {
					synchronized (Request.class) {
						if (parser == null) {
							parser = new ProtoMessage.DefaultParser<Request>(DEFAULT_INSTANCE);
						}
					}
				}

				return parser;
			default:
				throw new UnsupportedOperationException();
		}

		return DEFAULT_INSTANCE;
	}

	public List<ProtoBytes> getExtrasList() {
		return this.extras;
	}

	public List<RequestItem> getItemsList() {
		return this.items;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public static final class Builder extends ProtoMessage.MessageBuilder<Request, Builder> implements RequestOrBuilder {
		private Builder() {
			super(Request.DEFAULT_INSTANCE);
		}
	}
}
