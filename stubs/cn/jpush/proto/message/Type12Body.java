/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type12Body, not the SDK
 * itself: an empty body of a type-12 packet.
 */
package cn.jpush.proto.message;

public class Type12Body {
}
