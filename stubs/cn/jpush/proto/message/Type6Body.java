/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type6Body, not the SDK
 * itself: an empty body of a type-6 packet.
 */
package cn.jpush.proto.message;

public class Type6Body {
}
