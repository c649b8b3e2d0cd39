/*
 * Stand-in for the JPush SDK's protocol builder cn.jpush.proto.message.ProtoBodyBuilder, not the
 * SDK itself: builds a ProtoBody from the metadata and the typed bodies set.
 */
package cn.jpush.proto.message;

import java.util.HashMap;
import java.util.Map;

/**
 * build copies the bodies, so later setters leave a built ProtoBody unchanged; a null body is
 * stored as given in this stub, whereas a generated protobuf setter throws NullPointerException.
 */
public class ProtoBodyBuilder {

    private ProtoMetadata metadata;
    private final Map<Integer, Object> bodies = new HashMap<Integer, Object>();

    public ProtoBodyBuilder setMetadata(ProtoMetadata metadata) {
        this.metadata = metadata;
        return this;
    }

    public ProtoBodyBuilder setType1Body(Type1Body body) {
        bodies.put(1, body);
        return this;
    }

    public ProtoBodyBuilder setType2Body(Type2Body body) {
        bodies.put(2, body);
        return this;
    }

    public ProtoBodyBuilder setType3Body(Type3Body body) {
        bodies.put(3, body);
        return this;
    }

    public ProtoBodyBuilder setType4Body(Type4Body body) {
        bodies.put(4, body);
        return this;
    }

    public ProtoBodyBuilder setType5Body(Type5Body body) {
        bodies.put(5, body);
        return this;
    }

    public ProtoBodyBuilder setType6Body(Type6Body body) {
        bodies.put(6, body);
        return this;
    }

    public ProtoBodyBuilder setType7Body(Type7Body body) {
        bodies.put(7, body);
        return this;
    }

    public ProtoBodyBuilder setType8Body(Type8Body body) {
        bodies.put(8, body);
        return this;
    }

    public ProtoBodyBuilder setType9Body(Type9Body body) {
        bodies.put(9, body);
        return this;
    }

    public ProtoBodyBuilder setType10Body(Type10Body body) {
        bodies.put(10, body);
        return this;
    }

    public ProtoBodyBuilder setType11Body(Type11Body body) {
        bodies.put(11, body);
        return this;
    }

    public ProtoBodyBuilder setType12Body(Type12Body body) {
        bodies.put(12, body);
        return this;
    }

    public ProtoBodyBuilder setType13Body(Type13Body body) {
        bodies.put(13, body);
        return this;
    }

    public ProtoBodyBuilder setType14Body(Type14Body body) {
        bodies.put(14, body);
        return this;
    }

    public ProtoBodyBuilder setType15Body(Type15Body body) {
        bodies.put(15, body);
        return this;
    }

    public ProtoBodyBuilder setType16Body(Type16Body body) {
        bodies.put(16, body);
        return this;
    }

    public ProtoBodyBuilder setType18Body(Type18Body body) {
        bodies.put(18, body);
        return this;
    }

    public ProtoBodyBuilder setType19Body(Type19Body body) {
        bodies.put(19, body);
        return this;
    }

    public ProtoBodyBuilder setType23Body(Type23Body body) {
        bodies.put(23, body);
        return this;
    }

    public ProtoBody build() {
        return new ProtoBody(metadata, new HashMap<Integer, Object>(bodies));
    }
}
