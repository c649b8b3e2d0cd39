/*
 * Stand-in for the JPush SDK's type-4 request (cn.jpush.protocol.packet.Type4Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-4 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type4Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(4, 0, id, resource, null);
    }
}
