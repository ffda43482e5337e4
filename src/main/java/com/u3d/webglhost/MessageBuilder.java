package com.u3d.webglhost;

/**
 * Builds a log or error message piece by piece: {@code MessageBuilder.start("a=").append(1).toString()}.
 */
public final class MessageBuilder {
    private final StringBuilder builder = new StringBuilder();

    private MessageBuilder() {
    }

    public static MessageBuilder start(Object first) {
        return new MessageBuilder().append(first);
    }

    public MessageBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
