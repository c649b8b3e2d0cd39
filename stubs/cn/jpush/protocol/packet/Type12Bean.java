/*
 * Stand-in for the JPush SDK's type-12 request (cn.jpush.protocol.packet.Type12Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-12 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type12Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(12, 0, id, resource, null);
    }
}
