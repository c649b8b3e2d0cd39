/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type5Body, not the SDK
 * itself: an empty body of a type-5 packet.
 */
package cn.jpush.proto.message;

public class Type5Body {
}
