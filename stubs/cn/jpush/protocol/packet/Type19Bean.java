/*
 * Stand-in for the JPush SDK's type-19 request (cn.jpush.protocol.packet.Type19Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-19 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type19Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(19, 0, id, resource, null);
    }
}
