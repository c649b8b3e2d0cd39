/*
 * Stand-in for the JPush SDK's request factory (cn.jpush.protocol.factory.PacketFactory), not the
 * SDK itself: a request from the app (JSON and its type) becomes the PacketBean of that type.
 */
package cn.jpush.protocol.factory;

import cn.jpush.protocol.packet.PacketBean;

public class PacketFactory {

    private final String json;
    private final int type;

    private PacketFactory(String json, int type) {
        this.json = json;
        this.type = type;
    }

    public static PacketFactory create(String json, int type) {
        return new PacketFactory(json, type);
    }

    public PacketBean build(String appKey) {
        return PacketBean.create(json, type);
    }
}
