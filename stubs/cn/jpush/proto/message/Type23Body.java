/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type23Body, not the SDK
 * itself: an empty body of a type-23 packet.
 */
package cn.jpush.proto.message;

public class Type23Body {
}
