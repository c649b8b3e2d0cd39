/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type3Body, not the SDK
 * itself: an empty body of a type-3 packet.
 */
package cn.jpush.proto.message;

public class Type3Body {
}
