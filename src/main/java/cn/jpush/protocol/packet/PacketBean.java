/*
 * Base class for packet requests described in JSON. create parses the JSON with one shared Gson
 * instance into the subclass chosen by the type number. toCommand asks the subclass to build a
 * Packet from the bean's id and wraps it with the bean's timeout in a PacketEnvelope.
 */
package cn.jpush.protocol.packet;

import com.google.gson.jpush.annotations.Expose;

public abstract class PacketBean {

    /**
     * Defaults to 0 and is passed unchanged as the envelope timeout in toCommand.
     */
    @Expose
    protected long timeout;
    @Expose
    protected long id;
    protected static com.google.gson.jpush.Gson gson;
    /**
     * Each subclass builds its Packet from the bean's id and the string given to toCommand.
     */
    abstract Packet buildPacket(long l, String s);
    private static final String logPrefix;

    // the string is stored XOR-encoded and decoded once when the class loads
    static
    {
        char chars[] = "".toCharArray();
        int pos = 0;
        do
        {
            char key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 57;
                break;
            case 1: // '\001'
                key = 60;
                break;
            case 2: // '\002'
                key = 28;
                break;
            case 3: // '\003'
                key = 120;
                break;
            default:
                key = 8;
                break;
            }
            // The key cycles through five values by position, for example position 6 uses 6 % 5 =
            // 1, giving key 60.
            chars[pos] = (char)(key ^ chars[pos]);
            pos++;
        } while(pos < chars.length);
        logPrefix = (new String(chars)).intern();

        com.google.gson.jpush.GsonBuilder builder = new com.google.gson.jpush.GsonBuilder();
        // Built once when the class loads and shared by every create call.
        gson = builder.a().create();
    }

    public PacketBean()
    {
        timeout = 0L;
        id = 0L;
    }

    /**
     * Types 13 to 17, 20 to 22 and any other unlisted number print a message and return null, so
     * callers must check for null.
     */
    public static PacketBean create(String json, int type)
    {
        switch(type)
        {
        default:
            System.out.println(new StringBuilder(logPrefix).append(type));
            return null;
        case 1: // '\001'
            return (PacketBean)gson.fromJson(json, Type1Bean.class);

        case 2: // '\002'
            return (PacketBean)gson.fromJson(json, Type2Bean.class);

        case 3: // '\003'
            return (PacketBean)gson.fromJson(json, Type3Bean.class);

        case 4: // '\004'
            return (PacketBean)gson.fromJson(json, Type4Bean.class);

        case 5: // '\005'
            return (PacketBean)gson.fromJson(json, Type5Bean.class);

        case 6: // '\006'
            return (PacketBean)gson.fromJson(json, Type6Bean.class);

        case 7: // '\007'
            return (PacketBean)gson.fromJson(json, Type7Bean.class);

        case 8: // '\b'
            return (PacketBean)gson.fromJson(json, Type8Bean.class);

        case 9: // '\t'
            return (PacketBean)gson.fromJson(json, Type9Bean.class);

        case 10: // '\n'
            return (PacketBean)gson.fromJson(json, Type10Bean.class);

        case 11: // '\013'
            return (PacketBean)gson.fromJson(json, Type11Bean.class);

        case 12: // '\f'
            return (PacketBean)gson.fromJson(json, Type12Bean.class);

        case 18: // '\022'
            return (PacketBean)gson.fromJson(json, Type18Bean.class);

        case 19: // '\023'
            return (PacketBean)gson.fromJson(json, Type19Bean.class);

        case 23: // '\027'
            return (PacketBean)gson.fromJson(json, Type23Bean.class);
        }
    }

    /**
     * Reads timeout and calls buildPacket with id, so both must be set before this call.
     */
    public final cn.jpush.protocol.command.PacketEnvelope toCommand(String s)
    {
        long l1 = timeout;
        Packet packet = buildPacket(id, s);
        return new cn.jpush.protocol.command.PacketEnvelope(l1, packet);
    }

}
