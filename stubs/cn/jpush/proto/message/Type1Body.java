/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type1Body, not the SDK
 * itself: an empty body of a type-1 packet.
 */
package cn.jpush.proto.message;

public class Type1Body {
}
