/*
 * Stand-in for the JPush SDK's outgoing packet (cn.jpush.protocol.command.PacketEnvelope), not the
 * SDK itself: a packet with its timeout or message id, handed to the request sender.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.packet.Packet;

public class PacketEnvelope extends Command {

    final long id;
    final Packet packet;

    public PacketEnvelope(long id, Packet packet) {
        this.id = id;
        this.packet = packet;
    }
}
