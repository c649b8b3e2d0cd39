/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type14Item, not the SDK itself:
 * the four values of one message of a type-14 packet.
 */
package cn.jpush.proto.message;

public class Type14Item {

    private final long first;
    private final long second;
    private final long third;
    private final long fourth;

    private Type14Item(Builder builder) {
        this.first = builder.first;
        this.second = builder.second;
        this.third = builder.third;
        this.fourth = builder.fourth;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }

    public long getThird() {
        return third;
    }

    public long getFourth() {
        return fourth;
    }

    public static class Builder {

        private long first;
        private long second;
        private long third;
        private long fourth;

        public Builder setFirst(long first) {
            this.first = first;
            return this;
        }

        public Builder setSecond(long second) {
            this.second = second;
            return this;
        }

        public Builder setThird(long third) {
            this.third = third;
            return this;
        }

        public Builder setFourth(long fourth) {
            this.fourth = fourth;
            return this;
        }

        public Type14Item build() {
            return new Type14Item(this);
        }
    }
}
