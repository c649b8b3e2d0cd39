/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.ProtoMetadata, not the SDK
 * itself: the result code of a packet (0: success).
 */
package cn.jpush.proto.message;

public class ProtoMetadata {

    private final int code;

    public ProtoMetadata(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
