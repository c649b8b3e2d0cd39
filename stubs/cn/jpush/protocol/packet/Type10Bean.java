/*
 * Stand-in for the JPush SDK's type-10 request (cn.jpush.protocol.packet.Type10Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-10 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type10Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(10, 0, id, resource, null);
    }
}
