/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type10Body, not the SDK
 * itself: an empty body of a type-10 packet.
 */
package cn.jpush.proto.message;

public class Type10Body {
}
