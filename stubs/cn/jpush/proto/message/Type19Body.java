/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type19Body, not the SDK
 * itself: an empty body of a type-19 packet.
 */
package cn.jpush.proto.message;

public class Type19Body {
}
