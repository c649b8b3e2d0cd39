/*
 * Stand-in for the JPush SDK's type-11 request (cn.jpush.protocol.packet.Type11Bean), not the SDK
 * itself: read from JSON by PacketBean.create, built into a type-11 packet without a body.
 */
package cn.jpush.protocol.packet;

public class Type11Bean extends PacketBean {

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(11, 0, id, resource, null);
    }
}
