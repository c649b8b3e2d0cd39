/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type7Body, not the SDK
 * itself: an empty body of a type-7 packet.
 */
package cn.jpush.proto.message;

public class Type7Body {
}
