/*
 * Stand-in for the JPush SDK's type-8 request (cn.jpush.protocol.packet.Type8Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-8 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type8Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(8, 0, id, resource, null);
    }
}
