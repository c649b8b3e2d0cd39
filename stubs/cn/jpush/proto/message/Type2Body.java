/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type2Body, not the SDK
 * itself: an empty body of a type-2 packet.
 */
package cn.jpush.proto.message;

public class Type2Body {
}
