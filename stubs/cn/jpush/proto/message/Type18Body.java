/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type18Body, not the SDK
 * itself: an empty body of a type-18 packet.
 */
package cn.jpush.proto.message;

public class Type18Body {
}
