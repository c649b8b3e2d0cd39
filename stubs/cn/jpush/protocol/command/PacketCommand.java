/*
 * Stand-in for the JPush SDK's packet command (cn.jpush.protocol.command.PacketCommand), not the
 * SDK itself: a command carrying a header and a packet.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.packet.Packet;

public class PacketCommand extends Command {

    private final CommandHeader header;
    private final Packet packet;

    public PacketCommand(CommandHeader header, Packet packet) {
        this.header = header;
        this.packet = packet;
    }

    public CommandHeader getHeader() {
        return header;
    }

    public Packet getPacket() {
        return packet;
    }
}
