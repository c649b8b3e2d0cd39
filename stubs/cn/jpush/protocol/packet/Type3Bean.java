/*
 * Stand-in for the JPush SDK's type-3 request (cn.jpush.protocol.packet.Type3Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-3 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type3Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(3, 0, id, resource, null);
    }
}
