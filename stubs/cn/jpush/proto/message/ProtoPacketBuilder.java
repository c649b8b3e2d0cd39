/*
 * Stand-in for the JPush SDK's protocol builder cn.jpush.proto.message.ProtoPacketBuilder, not the
 * SDK itself: builds a ProtoPacket.
 */
package cn.jpush.proto.message;

public class ProtoPacketBuilder {

    private ProtoHeader header;
    private ProtoBody body;

    public ProtoPacketBuilder setHeader(ProtoHeader header) {
        this.header = header;
        return this;
    }

    public ProtoPacketBuilder setBody(ProtoBody body) {
        this.body = body;
        return this;
    }

    public ProtoPacket build() {
        return new ProtoPacket(header, body);
    }
}
