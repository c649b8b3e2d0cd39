/*
 * Defines the animated emoji keys "[gg_1]" to "[gg_13]" and their drawable names. Span replacement
 * goes through SmileUtils.addSmiles with a "gg_" pattern and this class's own map. containsKey is
 * what the message list uses to treat a whole message as one animated emoji.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Context;
import android.text.Spannable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 聊天动态表情：整条消息就是一个表情键，对方收到后显示为动图。
 * 每个表情有一个公开的常量 gg_n（聊天页按资源名反射取得），值为消息里的文字键 "[gg_n]"；
 * 显示时文字键换成同名图片（drawable gg_n，找不到图片时保留文字）。
 */
public class SmileUtilsGif {
	public static final String gg_1 = "[gg_1]";
	public static final String gg_2 = "[gg_2]";
	public static final String gg_3 = "[gg_3]";
	public static final String gg_4 = "[gg_4]";
	public static final String gg_5 = "[gg_5]";
	public static final String gg_6 = "[gg_6]";
	public static final String gg_7 = "[gg_7]";
	public static final String gg_8 = "[gg_8]";
	public static final String gg_9 = "[gg_9]";
	public static final String gg_10 = "[gg_10]";
	public static final String gg_11 = "[gg_11]";
	public static final String gg_12 = "[gg_12]";
	public static final String gg_13 = "[gg_13]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	/** 文字键 -> 图片资源名 */
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

	static {
		// "[gg_5]" maps to drawable name "gg_5"; keys above 13 match the pattern but are not in
		// the map.
		for (int i = 1; i <= 13; i++) {
			emoticons.put("[gg_" + i + "]", "gg_" + i);
		}
	}

	/**
	 * 把文字中的表情键换成图片
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		// Passing this class's pattern and map lets the shared routine handle gg keys while
		// leaving ee keys untouched.
		return SmileUtils.addSmiles(context, spannable, Pattern.compile("\\[gg_\\d+\\]"), emoticons);
	}

	/**
	 * 带表情图片的文字
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * 是否为表情键
	 */
	public static boolean containsKey(String key) {
		// Only an exact key matches, so a message with any other text around the key is not
		// treated as an animated emoji.
		return emoticons.containsKey(key);
	}
}
