/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type4Body, not the SDK
 * itself: an empty body of a type-4 packet.
 */
package cn.jpush.proto.message;

public class Type4Body {
}
