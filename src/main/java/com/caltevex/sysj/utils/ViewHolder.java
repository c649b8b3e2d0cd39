/*
 * Caches child views by storing an id-to-view SparseArray in the parent view's tag, so repeated
 * lookups skip findViewById.
 */
package com.caltevex.sysj.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 通过view的tag缓存子控件的工具类
 */
public class ViewHolder 
{
	/**
	 * 从view的tag缓存中获取子控件，不存在时查找并缓存
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id)
	{
		// The tag must be empty or already hold this cache; any other tag object makes this cast
		// fail.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null)
		{
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null)
		{
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
