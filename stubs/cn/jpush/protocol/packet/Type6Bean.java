/*
 * Stand-in for the JPush SDK's type-6 request (cn.jpush.protocol.packet.Type6Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-6 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type6Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(6, 0, id, resource, null);
    }
}
