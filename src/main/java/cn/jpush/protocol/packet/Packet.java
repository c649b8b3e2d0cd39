/*
 * Holds one protocol message: its numeric type, version, message id, an optional resource string,
 * optional metadata and a body object whose class depends on the type. A packet is either built
 * directly from field values or parsed from protobuf bytes. toProto turns it back into a protobuf
 * message. The type-to-body mapping in the byte constructor and in toProto must list the same
 * types, or a parsed body cannot be written back. The fields are package-private, and
 * PacketHandler replaces body in place before passing the packet on.
 */
package cn.jpush.protocol.packet;

import com.google.protobuf.jpush.InvalidProtocolBufferException;

import cn.jpush.proto.message.ProtoBody;
import cn.jpush.proto.message.ProtoBodyBuilder;
import cn.jpush.proto.message.ProtoHeader;
import cn.jpush.proto.message.ProtoHeaderBuilder;
import cn.jpush.proto.message.ProtoMetadata;
import cn.jpush.proto.message.ProtoPacket;
import cn.jpush.proto.message.ProtoPacketBuilder;
import cn.jpush.proto.message.Type12Body;
import cn.jpush.proto.message.Type13Body;
import cn.jpush.proto.message.Type14Body;
import cn.jpush.proto.message.Type15Body;
import cn.jpush.proto.message.Type16Body;
import cn.jpush.proto.message.Type1Body;
import cn.jpush.proto.message.Type23Body;
import cn.jpush.proto.message.Type2Body;
import cn.jpush.proto.message.Type3Body;
import cn.jpush.proto.message.Type4Body;
import cn.jpush.proto.message.Type9Body;

public final class Packet {

    /**
     * Version is always set to 1 and metadata stays null, so toProto writes a body without
     * metadata for packets built here; index stays -1, so toString omits index and label.
     */
    public Packet(int type, int flag, long messageId, String resource, Object body) {
        this.type = type;
        this.version = 1;
        this.msgId = messageId;
        this.content = resource;
        this.body = body;
    }

    /**
     * Parses the whole byte array as a ProtoPacket; malformed bytes throw
     * InvalidProtocolBufferException before any field is set.
     */
    public Packet(byte[] packet) throws InvalidProtocolBufferException {
        ProtoPacket protPacket = ProtoPacket.parseFrom(packet);
        ProtoHeader header = protPacket.getHeader();
        ProtoBody body = protPacket.getBody();
        this.type = header.getType();
        this.version = header.getVersion();
        this.msgId = header.getMsgId();
        // When the header yields no resource, content keeps its default of null.
        if (header.getResource() != null) {
            this.content = header.getResource().toStringUtf8();
        }
        // Metadata is taken from the body regardless of type, so even an unknown type keeps its
        // metadata.
        this.metadata = body.getMetadata();
        // Chooses the body getter that matches the header type, so the stored Object's class
        // follows the type; types 17, 20 to 22 and anything above 23 are not listed.
        switch (this.type) {
        case 1:
            this.body = body.getType1Body();
            break;
        case 2:
            this.body = body.getType2Body();
            break;
        case 3:
            this.body = body.getType3Body();
            break;
        case 4:
            this.body = body.getType4Body();
            break;
        case 5:
            this.body = body.getType5Body();
            break;
        case 6:
            this.body = body.getType6Body();
            break;
        case 7:
            this.body = body.getType7Body();
            break;
        case 8:
            this.body = body.getType8Body();
            break;
        case 9:
            this.body = body.getType9Body();
            break;
        case 10:
            this.body = body.getType10Body();
            break;
        case 11:
            this.body = body.getType11Body();
            break;
        case 12:
            this.body = body.getType12Body();
            break;
        case 13:
            this.body = body.getType13Body();
            break;
        case 14:
            this.body = body.getType14Body();
            break;
        case 15:
            this.body = body.getType15Body();
            break;
        case 16:
            this.body = body.getType16Body();
            break;
        case 18:
            this.body = body.getType18Body();
            break;
        case 19:
            this.body = body.getType19Body();
            break;
        case 23:
            this.body = body.getType23Body();
            break;
        // For an unlisted type a message is printed to standard output and body is set to null;
        // toProto later skips the body switch for such a packet and writes only metadata.
        default:
            String result = new StringBuilder(
                    strings[1]).append(
                    Integer.valueOf(this.type)).toString();
            System.out.println(new StringBuilder(
                    strings[0]).append(
                    result).toString());
            this.body = null;
        }
    }

    /**
     * Builds the header from type, version and msgId, then a body holding metadata and the
     * type-specific body, and joins both into one ProtoPacket.
     */
    public final ProtoPacket toProto() {
        ProtoHeaderBuilder headerBuilder = (ProtoHeader.newBuilder()).setType(this.type).setVersion(
                this.version).setMsgId(this.msgId);
        // Null, empty or whitespace-only content is left out of the header; for example "  " trims
        // to "" and no resource is set.
        if ((this.content != null)
                && (!(("".equalsIgnoreCase(this.content.trim()))))) {
            headerBuilder.setResource(com.google.protobuf.jpush.ByteString.copyFromUtf8(this.content));
        }
        ProtoPacketBuilder packetBuilder = (ProtoPacket.newBuilder()).setHeader(
                headerBuilder.build());
        // Fields are copied into locals once, so the switch below reads one consistent type and
        // body.
        int type = this.type;
        Object body = this.body;
        ProtoMetadata metadata = this.metadata;
        ProtoBodyBuilder bodyBuilder = ProtoBody.newBuilder();
        if (metadata != null) {
            bodyBuilder.setMetadata(metadata);
        }
        // With a null body the switch is skipped and the body message carries only metadata, or
        // nothing when metadata is also null.
        if (body != null) {
            switch (type) {
            // Each cast requires body to be the class that matches type; for example type 9 with a
            // Type2Body throws ClassCastException here.
            case 1:
                bodyBuilder.setType1Body((Type1Body) body);
                break;
            case 2:
                bodyBuilder.setType2Body((Type2Body) body);
                break;
            case 3:
                bodyBuilder.setType3Body((Type3Body) body);
                break;
            case 4:
                bodyBuilder.setType4Body((Type4Body) body);
                break;
            case 5:
                bodyBuilder.setType5Body((cn.jpush.proto.message.Type5Body) body);
                break;
            case 6:
                bodyBuilder.setType6Body((cn.jpush.proto.message.Type6Body) body);
                break;
            case 7:
                bodyBuilder.setType7Body((cn.jpush.proto.message.Type7Body) body);
                break;
            case 8:
                bodyBuilder.setType8Body((cn.jpush.proto.message.Type8Body) body);
                break;
            case 9:
                bodyBuilder.setType9Body((Type9Body) body);
                break;
            case 10:
                bodyBuilder.setType10Body((cn.jpush.proto.message.Type10Body) body);
                break;
            case 11:
                bodyBuilder.setType11Body((cn.jpush.proto.message.Type11Body) body);
                break;
            case 12:
                bodyBuilder.setType12Body((Type12Body) body);
                break;
            case 13:
                bodyBuilder.setType13Body((Type13Body) body);
                break;
            case 14:
                bodyBuilder.setType14Body((Type14Body) body);
                break;
            case 15:
                bodyBuilder.setType15Body((Type15Body) body);
                break;
            case 16:
                bodyBuilder.setType16Body((Type16Body) body);
                break;
            case 18:
                bodyBuilder.setType18Body((cn.jpush.proto.message.Type18Body) body);
                break;
            case 19:
                bodyBuilder.setType19Body((cn.jpush.proto.message.Type19Body) body);
                break;
            case 23:
                bodyBuilder.setType23Body((Type23Body) body);
                break;
            // A non-null body of an unlisted type is logged and not attached, but the packet is
            // still built and returned with header and metadata.
            default:
                String msg = new StringBuilder(
                        strings[9]).append(
                        Integer.valueOf(type)).toString();
                cn.jpush.protocol.util.ProtocolLogger.log(msg);
            }
        }
        return packetBuilder.setBody(
                bodyBuilder.build()).build();
    }

    public final int getType() {
        return type;
    }

    /**
     * The index part is appended only when index >= 0. The label part also needs a non-null label,
     * so index -1 with a label set prints neither. The body part appears only when body is
     * non-null.
     */
    @Override
    public final String toString() {
        return new StringBuilder(
                strings[5]).append(
                this.type).append(
                strings[4]).append(this.version)
                .append(strings[6]).append(this.msgId).append(
                        strings[8]).append(this.content).append(
                        (this.index < 0 ? "" : new StringBuilder(
                                strings[2]).append(this.index).toString()))
                .append(
                        ((this.index < 0) || (this.label == null) ? ""
                                : new StringBuilder(strings[7])
                                        .append(this.label).toString())).append(
                        ((this.body != null) ? new StringBuilder(
                                strings[3]).append(this.body.toString())
                                .toString() : "")).toString();
    }

    /**
     * Ten decoded entries, read by index 0 to 9 in the byte constructor, toProto and toString.
     */
    private static final String[] strings;
    // the strings are stored XOR-encoded and decoded once when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                // The key repeats every five characters; for example the character at position 7
                // uses 7 % 5 = 2, giving key 104.
                switch (pos % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 103;
                    break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            // Interning makes each decoded entry share the string pool's single instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Its runtime class is set by type, such as Type14Body for type 14, and it may be null.
     */
    Object body;
    ProtoMetadata metadata;
    String content;
    /**
     * A value of -1 means no index and suppresses both the index and label parts of toString.
     */
    int index = -1;
    String label;
    long msgId;
    int type;
    int version;

}
