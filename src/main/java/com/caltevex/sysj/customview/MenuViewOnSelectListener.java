package com.caltevex.sysj.customview;

import com.caltevex.sysj.entity.MenuItem;

/** Told which entry of a MenuPopWindow was chosen. */
public interface MenuViewOnSelectListener {
    void getValue(MenuItem menuItem);
}
