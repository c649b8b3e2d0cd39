/*
 * Stand-in for the JPush SDK's type-2 request (cn.jpush.protocol.packet.Type2Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-2 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type2Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(2, 0, id, resource, null);
    }
}
