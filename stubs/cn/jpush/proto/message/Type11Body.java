/*
 * Stand-in for the JPush SDK's protocol message cn.jpush.proto.message.Type11Body, not the SDK
 * itself: an empty body of a type-11 packet.
 */
package cn.jpush.proto.message;

public class Type11Body {
}
