/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type15Body, not the SDK
 * itself: an empty body of a type-15 packet.
 */
package cn.jpush.proto.message;

public class Type15Body {
}
