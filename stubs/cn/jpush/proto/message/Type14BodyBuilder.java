/*
 * Stand-in for the JPush SDK's protocol builder cn.jpush.proto.message.Type14BodyBuilder, not the
 * SDK itself: builds a Type14Body from the messages added.
 */
package cn.jpush.proto.message;

import java.util.ArrayList;
import java.util.List;

public class Type14BodyBuilder {

    private final List<Type14Item> items = new ArrayList<Type14Item>();

    public Type14BodyBuilder addItem(Type14Item item) {
        items.add(item);
        return this;
    }

    public Type14Body build() {
        return new Type14Body(new ArrayList<Type14Item>(items));
    }
}
