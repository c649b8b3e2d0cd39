/*
 * Stand-in for the JPush SDK's type-18 request (cn.jpush.protocol.packet.Type18Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-18 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type18Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(18, 0, id, resource, null);
    }
}
