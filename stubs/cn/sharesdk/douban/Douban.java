// Stand-in for ShareSDK (cn.sharesdk.douban): the name of the Douban share target.
package cn.sharesdk.douban;

public class Douban {
    public static final String NAME = "Douban";
}
