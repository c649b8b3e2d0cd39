/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type9Body, not the SDK
 * itself: an empty body of a type-9 packet.
 */
package cn.jpush.proto.message;

public class Type9Body {
}
