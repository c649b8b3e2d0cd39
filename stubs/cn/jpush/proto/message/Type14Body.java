/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type14Body, not the SDK
 * itself: the messages of a type-14 packet (a push).
 */
package cn.jpush.proto.message;

import java.util.List;

public class Type14Body {

    private final List<Type14Item> items;

    Type14Body(List<Type14Item> items) {
        this.items = items;
    }

    public static Type14BodyBuilder newBuilder() {
        return new Type14BodyBuilder();
    }

    public List<Type14Item> getItems() {
        return items;
    }
}
