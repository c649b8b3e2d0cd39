/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type16Body, not the SDK
 * itself: an empty body of a type-16 packet.
 */
package cn.jpush.proto.message;

public class Type16Body {
}
