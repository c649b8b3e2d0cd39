/*
 * Stand-in for the JPush SDK's type-1 request (cn.jpush.protocol.packet.Type1Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-1 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type1Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(1, 0, id, resource, null);
    }
}
