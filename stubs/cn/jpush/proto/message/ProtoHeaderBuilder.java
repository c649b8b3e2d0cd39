/*
 * Stand-in for the JPush SDK's protocol builder cn.jpush.proto.message.ProtoHeaderBuilder, not the
 * SDK itself: builds a ProtoHeader.
 */
package cn.jpush.proto.message;

import com.google.protobuf.jpush.ByteString;

public class ProtoHeaderBuilder {

    private int type;
    private int version;
    private long msgId;
    private ByteString resource;

    public ProtoHeaderBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ProtoHeaderBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public ProtoHeaderBuilder setMsgId(long msgId) {
        this.msgId = msgId;
        return this;
    }

    /**
     * This stub keeps a null resource, whereas a generated protobuf setter throws
     * NullPointerException.
     */
    public ProtoHeaderBuilder setResource(ByteString resource) {
        this.resource = resource;
        return this;
    }

    public ProtoHeader build() {
        return new ProtoHeader(type, version, msgId, resource);
    }
}
