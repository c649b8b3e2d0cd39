/*
 * Stand-in for the JPush SDK's protocol command base (cn.jpush.protocol.command.Command), not the
 * SDK itself: the type that commands from the push server are handed around as.
 */
package cn.jpush.protocol.command;

public abstract class Command {
}
