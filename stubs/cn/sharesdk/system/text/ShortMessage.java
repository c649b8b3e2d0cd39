// Stand-in for ShareSDK (cn.sharesdk.system.text): the name of the ShortMessage share target.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
