/*
 * Stand-in for the JPush SDK's type-23 request (cn.jpush.protocol.packet.Type23Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-23 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type23Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(23, 0, id, resource, null);
    }
}
