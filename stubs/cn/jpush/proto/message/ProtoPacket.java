/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.ProtoPacket, not the SDK
 * itself: a header and a body. The SDK's wire format is not part of the stand-in, so parseFrom
 * rejects every input.
 */
package cn.jpush.proto.message;

import com.google.protobuf.jpush.InvalidProtocolBufferException;

public class ProtoPacket {

    private final ProtoHeader header;
    private final ProtoBody body;

    ProtoPacket(ProtoHeader header, ProtoBody body) {
        this.header = header;
        this.body = body;
    }

    public static ProtoPacket parseFrom(byte[] data) throws InvalidProtocolBufferException {
        throw new InvalidProtocolBufferException("JPush wire format is not available");
    }

    public static ProtoPacketBuilder newBuilder() {
        return new ProtoPacketBuilder();
    }

    public ProtoHeader getHeader() {
        return header;
    }

    public ProtoBody getBody() {
        return body;
    }
}
