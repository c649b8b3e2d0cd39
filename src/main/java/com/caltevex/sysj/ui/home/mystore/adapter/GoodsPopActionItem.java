/*
 * Holds an icon and a title for one popup-menu entry. The constructors take them directly or
 * resolve resource ids through the given Context, and setItemTv later replaces only the title.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class GoodsPopActionItem {
    public GoodsPopActionItem(Drawable drawable, CharSequence title) {
        super();
        mDrawable = drawable;
        mTitle = title;
    }

    public GoodsPopActionItem(CharSequence title) {
        // A title-only item keeps mDrawable null.
        mDrawable = null;
        mTitle = title;

    }

    /**
     * 图标对象
     */
    public Drawable mDrawable;
    /**
     * 文本对象
     */
    public CharSequence mTitle;

    /**
     * 构建GoodsPopActionItem
     *
     * @param context
     * @param titleId
     * @param drawableId
     */
    public GoodsPopActionItem(Context context, int titleId, int drawableId) {
        // Both values are resolved once, at construction, from the context's resources.
        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(drawableId);
    }

    /**
     * 构建GoodsPopActionItem
     *
     * @param context
     * @param titleStr
     * @param drawableId
     */
    public GoodsPopActionItem(Context context, CharSequence titleStr,
                              int drawableId) {
        mTitle = titleStr;
        mDrawable = context.getResources().getDrawable(drawableId);
    }

    /**
     * Changes only the title and leaves the icon as it was.
     */
    public void setItemTv(CharSequence title) {
        mTitle = title;
    }
}
