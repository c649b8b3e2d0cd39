/*
 * Writes a filled cart into a Parcel, rewinds it and reads it back through the cart's class
 * loader. The copy is then compared field by field, including a null string and a shop with no
 * goods list.
 */
package com.caltevex.sysj.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The cart travels from the goods and cart screens to order confirmation as a Parcelable extra
 * ("list"); shops and their goods must arrive whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CartParcelTest {

    @Test
    public void cartCrossesAParcelWithShopsAndGoods() {
        GoodsList g = new GoodsList();
        g.setGoodsid(11);
        g.setGoodsnum(3);
        g.setPrice("2.50");
        // A null guarantee must come back null, not as an empty string.
        g.setServiceguarantee(null);
        g.setFlag(true);
        ShopList shop = new ShopList();
        shop.setShopid(1);
        shop.setGoodslist(new ArrayList<>(Arrays.asList(g)));
        GetShopCartByUser cart = new GetShopCartByUser();
        cart.setUserid(9);
        cart.setHxaccount("hx9");
        // The second shop is left empty to check how a null goods list travels.
        cart.setShoplist(new ArrayList<>(Arrays.asList(shop, new ShopList())));

        Parcel p = Parcel.obtain();
        p.writeParcelable(cart, 0);
        // Without resetting the position to 0, reading would start where writing ended.
        p.setDataPosition(0);
        GetShopCartByUser back = p.readParcelable(GetShopCartByUser.class.getClassLoader());
        p.recycle();

        assertEquals(9, back.getUserid());
        assertEquals("hx9", back.getHxaccount());
        assertEquals(2, back.getShoplist().size());
        GoodsList g2 = back.getShoplist().get(0).getGoodslist().get(0);
        assertEquals(11, g2.getGoodsid());
        assertEquals(3, g2.getGoodsnum());
        assertEquals("2.50", g2.getPrice());
        assertNull(g2.getServiceguarantee());
        assertEquals(true, g2.getFlag());
        // A shop sent without goods keeps a null list rather than an empty one.
        assertNull(back.getShoplist().get(1).getGoodslist());
    }
}
