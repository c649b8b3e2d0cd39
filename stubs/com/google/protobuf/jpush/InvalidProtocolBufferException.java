/*
 * Stand-in for the protobuf exception that the JPush SDK repackages
 * (com.google.protobuf.jpush.InvalidProtocolBufferException), not protobuf itself: bytes that are
 * not a valid message.
 */
package com.google.protobuf.jpush;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {

    private static final long serialVersionUID = 1L;

    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
