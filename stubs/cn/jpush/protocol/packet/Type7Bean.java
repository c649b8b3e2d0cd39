/*
 * Stand-in for the JPush SDK's type-7 request (cn.jpush.protocol.packet.Type7Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-7 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type7Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(7, 0, id, resource, null);
    }
}
