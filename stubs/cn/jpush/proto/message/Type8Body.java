/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type8Body, not the SDK
 * itself: an empty body of a type-8 packet.
 */
package cn.jpush.proto.message;

public class Type8Body {
}
