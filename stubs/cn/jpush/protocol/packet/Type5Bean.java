/*
 * Stand-in for the JPush SDK's type-5 request (cn.jpush.protocol.packet.Type5Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-5 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type5Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(5, 0, id, resource, null);
    }
}
