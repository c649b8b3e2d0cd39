/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.ProtoHeader, not the SDK
 * itself: type, version, message id and resource of a packet.
 */
package cn.jpush.proto.message;

import com.google.protobuf.jpush.ByteString;

public class ProtoHeader {

    private final int type;
    private final int version;
    private final long msgId;
    private final ByteString resource;

    ProtoHeader(int type, int version, long msgId, ByteString resource) {
        this.type = type;
        this.version = version;
        this.msgId = msgId;
        this.resource = resource;
    }

    public static ProtoHeaderBuilder newBuilder() {
        return new ProtoHeaderBuilder();
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public long getMsgId() {
        return msgId;
    }

    public ByteString getResource() {
        return resource;
    }
}
