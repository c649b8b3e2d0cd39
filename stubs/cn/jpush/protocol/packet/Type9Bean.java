/*
 * Stand-in for the JPush SDK's type-9 request (cn.jpush.protocol.packet.Type9Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-9 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type9Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(9, 0, id, resource, null);
    }
}
