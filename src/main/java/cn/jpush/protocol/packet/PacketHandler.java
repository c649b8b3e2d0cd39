/*
 * Handles one decoded packet command. It logs the type and message id, sets the login state for
 * types 1 and 2, and rebuilds the bodies of types 13 and 14. Those two are posted to the given
 * Handler as messages 7501 and 7502, each wrapping the packet in a PacketEnvelope with the
 * header's message id. Every non-null packet, of any type, then has its raw bytes passed to
 * DataUtils.forward. A null packet only logs an error.
 */
package cn.jpush.protocol.packet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.SdkConfig;
import cn.jpush.android.helpers.ServiceHelper;
import cn.jpush.android.util.DataUtils;
import cn.jpush.android.util.Logger;
import cn.jpush.proto.message.ProtoMetadata;
import cn.jpush.proto.message.Type13Body;
import cn.jpush.proto.message.Type14Body;
import cn.jpush.proto.message.Type14BodyBuilder;
import cn.jpush.proto.message.Type14Item;

public final class PacketHandler {

    private static final String strings[];
    /**
     * The command must be a PacketCommand, or the cast throws ClassCastException; data holds the
     * raw bytes that are forwarded at the end.
     */
    public static void handle(Context context, Handler handler,
            cn.jpush.protocol.command.Command command, byte[] data) {
        cn.jpush.protocol.command.PacketCommand packetCommand = (cn.jpush.protocol.command.PacketCommand) command;
        Packet packet = packetCommand.getPacket();
        if (packet != null) {
            int type = packet.type;
            cn.jpush.protocol.command.CommandHeader header = packetCommand.getHeader();
            // The message id comes from the command header, not from packet.msgId, and it is the
            // id used in the log, in the envelopes and in handleType14.
            final long msgId = header.getMessageId();

            Logger.debug(
                    strings[4],
                    new StringBuilder(strings[2]).append(type)
                            .append(strings[5]).append(msgId).toString());
            switch (type) {
            default:
                break;

            case 1:
                ProtoMetadata metadata = packet.metadata;
                // Login is marked only when metadata exists and its code is 0; missing metadata or
                // any other code, for example 1, leaves the login flag unchanged.
                if ((metadata == null) || (metadata.getCode() != 0)) {
                    Logger.logDebug();
                    break;
                }
                Logger.logDebug();
                SdkConfig.setLoggedIn(true);
                break;

            // Clears the login flag before handleLogout runs, so logout handling already sees the
            // client as logged out.
            case 2:
                Logger.logDebug();
                SdkConfig.setLoggedIn(false);
                ServiceHelper.handleLogout(context);
                break;

            case 14:
                handleType14(handler, msgId, packet);
                break;

            case 13:
                // The body must be a Type13Body; a null body, as for a failed parse, would throw
                // NullPointerException at getFirst.
                Object obj = packet.body;
                Type13Body abcReqAck = (Type13Body) obj;
                new StringBuilder(strings[7]).append(msgId).append(
                        strings[3]).append(abcReqAck.getFirst());
                Logger.logDebug();
                // Copies the four fields into a fresh Type13Body and stores it back in the packet
                // before the packet is posted.
                Type13Body cmd2 = (Type13Body.newBuilder())
                        .setFirst(abcReqAck.getFirst())
                        .setSecond(abcReqAck.getSecond())
                        .setThird(abcReqAck.getThird())
                        .setFourth(abcReqAck.getFourth()).build();

                packet.body = cmd2;

                // Message.obtain sets the handler as target, so sendToTarget queues message 7501
                // for that handler's thread rather than handling it here.
                Message message4 = Message.obtain(handler, 7501,
                        new cn.jpush.protocol.command.PacketEnvelope(msgId, packet));
                message4.sendToTarget();
                break;

            }

            // Runs after the switch for every type, including types that are not handled above,
            // and after any message has been posted.
            DataUtils.forward(context, strings[8], strings[6], data);
            return;
        }

        Logger.logError();
    }

    /**
     * Rebuilds a Type14Body item by item, keeping item order, and posts it as message 7502. An
     * empty item list still produces and posts an empty body.
     */
    private static void handleType14(Handler handler, long msgId, Packet packet) {
        new StringBuilder(strings[1]).append(msgId);
        Logger.logDebug();
        Type14Body cmdAbcPush = (Type14Body) packet.body;

        Type14BodyBuilder cmdBuilder = Type14Body.newBuilder();
        for (Type14Item cmdAbcPushMessage : cmdAbcPush.getItems()) {
            new StringBuilder(strings[0]).append(cmdAbcPushMessage.getThird());
            Logger.logVerbose();
            cmdBuilder
                    .addItem((Type14Item.newBuilder())
                            .setThird(cmdAbcPushMessage.getThird())
                            .setFourth(cmdAbcPushMessage.getFourth())
                            .setFirst(cmdAbcPushMessage.getFirst())
                            .setSecond(cmdAbcPushMessage.getSecond()).build());
        }

        // Replacing body means the handler sees the rebuilt copy and not the parsed original.
        packet.body = cmdBuilder.build();

        Message message = Message.obtain(handler, 7502,
                new cn.jpush.protocol.command.PacketEnvelope(msgId, packet));
        message.sendToTarget();
    }

    // the strings are stored XOR-encoded and decoded once when the class loads
    static {
        // Nine decoded entries, read by index 0 to 8 in handle and handleType14.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String decoded[] = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            int pos = 0;
            do {
                char key;
                // Position 3 uses key 99 and position 8 uses 8 % 5 = 3, so it uses 99 as well.
                switch (pos % 5) {
                case 0: // '\0'
                    key = 58;
                    break;

                case 1: // '\001'
                    key = 20;
                    break;

                case 2: // '\002'
                    key = 67;
                    break;

                case 3: // '\003'
                    key = 99;
                    break;

                default:
                    key = 79;
                    break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
    }
}
