/*
 * Stand-in for the JPush SDK's report request (cn.jpush.protocol.packet.ReportPacket), not the SDK
 * itself: a request carrying a JSON report, built into a packet whose body is the report.
 */
package cn.jpush.protocol.packet;

public class ReportPacket extends PacketBean {

    private final String content;

    public ReportPacket(long messageId, String appKey, String content) {
        this.id = messageId;
        this.content = content;
    }

    @Override
    Packet buildPacket(long id, String resource) {
        return new Packet(0, 0, id, resource, content);
    }
}
