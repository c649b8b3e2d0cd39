/*
 * Feeds each parser a hand-built JSON reply and checks the objects it fills. It also checks what
 * each parser returns for a missing state, missing or wrongly typed data, and the plain error
 * text. Runs as plain JUnit with no Android runner, using only org.json and the entity classes.
 */
package com.caltevex.sysj.jsonparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltevex.sysj.entity.BrandList;
import com.caltevex.sysj.entity.DistributionWaysBean;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.SequenceImage;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.entity.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/**
 * The parsers that every screen runs on a server reply: "state" (100 = success, 120 = key expired,
 * 101 = message in "data"), then the payload under "data". Each reply is built here from the keys
 * that the parser and its screens read.
 */
public class ReplyParsersTest {

    /**
     * Wraps any payload (object, array, string or JSONObject.NULL) in the envelope that every
     * parser reads first.
     */
    private static String reply(int state, Object data) throws JSONException {
        return new JSONObject().put("state", state).put("data", data).toString();
    }

    /**
     * inventoryid is ten times goodsid, so goods 11 must come back with 110. That shows the field
     * was read from its own key.
     */
    private static JSONObject goods(int goodsid, String price, int goodsnum) throws JSONException {
        return new JSONObject().put("goodsid", goodsid).put("price", price).put("goodsnum", goodsnum)
                .put("inventoryid", goodsid * 10).put("commission", "0.5").put("name", "g" + goodsid);
    }

    @Test
    public void stateAndMessageOfEveryReply() throws Exception {
        StateParser state = new StateParser();
        // The state comes back as an Integer whatever the data holds: an object, an empty string
        // or a message.
        assertEquals(Integer.valueOf(100), state.parseJSON(reply(100, new JSONObject())));
        assertEquals(Integer.valueOf(120), state.parseJSON(reply(120, "")));
        assertEquals(Integer.valueOf(101), state.parseJSON(reply(101, "手机号已注册")));
        // For state 101 the message is the data string itself.
        assertEquals("手机号已注册", new ErrorParser().parseJSON(reply(101, "手机号已注册")));
        // The literal "error" (any case) and a missing body are no reply at all.
        assertNull(state.parseJSON("ERROR"));
        // A null reply gives null rather than throwing.
        assertNull(state.parseJSON(null));
        assertNull(new ErrorParser().parseJSON("error"));
        // A reply without a state is not taken for a success: the caller gets the exception.
        try {
            // With no state key the parser throws instead of returning null, so a malformed reply
            // is told apart from the error text.
            state.parseJSON("{\"data\":{}}");
            fail("a reply without state must throw");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void cartReplyFillsShopsAndTheirGoods() throws Exception {
        JSONObject shop1 = new JSONObject().put("shopid", 1).put("name", "A")
                .put("goodslist", new JSONArray().put(goods(11, "2.50", 3)).put(goods(12, "10", 1)));
        JSONObject shop2 = new JSONObject().put("shopid", 2).put("name", "B").put("goodslist", new JSONArray());
        JSONObject data = new JSONObject().put("userid", 9).put("nickname", "seller").put("hxaccount", "hx9")
                .put("iscloseshop", 1).put("shoplist", new JSONArray().put(shop1).put(shop2));

        GetShopCartByUser cart = new GetShopCartByUserDao().parseJSON(reply(100, data));
        assertEquals(9, cart.getUserid());
        assertEquals("hx9", cart.getHxaccount());
        assertEquals(1, cart.getIscloseshop());
        List<ShopList> shops = cart.getShoplist();
        assertEquals(2, shops.size());
        assertEquals(1, shops.get(0).getShopid());
        List<GoodsList> goods = shops.get(0).getGoodslist();
        assertEquals(2, goods.size());
        assertEquals(11, goods.get(0).getGoodsid());
        // 11 × 10 = 110, from the goods helper.
        assertEquals(110, goods.get(0).getInventoryid());
        assertEquals(3, goods.get(0).getGoodsnum());
        // The price is kept as the string "2.50"; parsed and multiplied by the count 3, it gives
        // 7.5.
        assertEquals(2.5 * 3, goods.get(0).getGoodsnum() * Double.parseDouble(goods.get(0).getPrice()), 1e-9);
        // An empty goodslist array gives an empty list, not null.
        assertTrue(shops.get(1).getGoodslist().isEmpty());

        // No data, or no reply: no cart.
        assertNull(new GetShopCartByUserDao().parseJSON("{\"state\":100}"));
        assertNull(new GetShopCartByUserDao().parseJSON("error"));
    }

    @Test
    public void listsUnderTheirKeysInData() throws Exception {
        JSONObject data = new JSONObject()
                .put("goodslist", new JSONArray().put(goods(1, "1", 1)).put(goods(2, "2", 2)))
                .put("shoplist", new JSONArray().put(new JSONObject().put("shopid", 5).put("name", "S")))
                .put("brandlist", new JSONArray().put(new JSONObject().put("brand", "B1")))
                .put("brandGoodsList", new JSONArray())
                .put("brandShopList", new JSONArray().put(new JSONObject().put("shopid", 6)));
        // One reply holds all five lists, and each parser picks out only its own key.
        String r = reply(100, data);
        // Index 1 is goods(2, ...), so the list keeps the array's order.
        assertEquals(2, new GoodsParser().parseJSON(r).get(1).getGoodsid());
        assertEquals(5, new ShopParser().parseJSON(r).get(0).getShopid());
        List<BrandList> brands = new BrandParser().parseJSON(r);
        assertEquals("B1", brands.get(0).getBrand());
        // An empty array under brandGoodsList comes back as an empty list, unlike the missing keys
        // below.
        assertTrue(new BrandGoodsListParser().parseJSON(r).isEmpty());
        assertEquals(6, new BrandShopListParser().parseJSON(r).get(0).getShopid());

        // A missing list key, or data that is not an object, leaves the list null.
        String noLists = reply(100, new JSONObject());
        assertNull(new GoodsParser().parseJSON(noLists));
        assertNull(new ShopParser().parseJSON(noLists));
        // Data that is an array instead of an object yields null, not an exception.
        assertNull(new BrandParser().parseJSON(reply(100, new JSONArray())));

        // Lists that are the data itself.
        JSONArray images = new JSONArray().put(new JSONObject().put("imgpath", "a.png").put("link", "12").put("ltype", "2"));
        // Here the data is the array of banners itself, with no key around it.
        List<SequenceImage> banner = new SequenceImageParser().parseJSON(reply(100, images));
        assertEquals("a.png", banner.get(0).getImgpath());
        assertEquals("12", banner.get(0).getLink());
        // The same parser gives an empty list for an empty array, so null is left for the broken
        // case alone.
        assertTrue(new SequenceImageParser().parseJSON(reply(100, new JSONArray())).isEmpty());
        // The banner parser swallows a broken reply instead of throwing.
        assertNull(new SequenceImageParser().parseJSON("{broken"));
    }

    @Test
    public void userOfLoginAndSearchReplies() throws Exception {
        JSONObject me = new JSONObject().put("id", 5).put("nickname", "nick").put("hxaccount", "hx5")
                .put("headimg", "h.png").put("appmyshopid", "12").put("ishaveshop", 1).put("sex", 2)
                .put("sapploginuuid", "uuid-1").put("interkey", "k");
        // Each field is read from the key of the same name in data, and appmyshopid stays a
        // string.
        User user = new UserParser().parseJSON(reply(100, me));
        assertEquals(5, user.getId());
        assertEquals("nick", user.getNickname());
        assertEquals("hx5", user.getHxaccount());
        assertEquals("12", user.getAppmyshopid());
        assertEquals(1, user.getIshaveshop());
        assertEquals(2, user.getSex());
        assertEquals("uuid-1", user.getSapploginuuid());
        assertEquals("k", user.getInterkey());

        // JSONObject.NULL as data, a reply with no data, and the mixed-case error text each give
        // null.
        assertNull(new UserParser().parseJSON(reply(100, JSONObject.NULL)));
        assertNull(new UserParser().parseJSON("{\"state\":101}"));
        assertNull(new UserParser().parseJSON("Error"));

        // The second user has only an id, yet the list still holds it, so missing keys do not drop
        // an entry.
        List<User> found = new UserListParser().parseJSON(reply(100, new JSONArray().put(me).put(new JSONObject().put("id", 6))));
        assertEquals(2, found.size());
        assertEquals(6, found.get(1).getId());
        assertTrue(new UserListParser().parseJSON(reply(100, new JSONArray())).isEmpty());
    }

    @Test
    public void deliveryWaysReplyIsReadWhole() throws Exception {
        JSONObject shop = new JSONObject().put("shopid", 3).put("total", 12.5).put("lat", 30.1).put("lon", 120.2)
                .put("goodslist", new JSONArray().put(new JSONObject().put("id", 31).put("img", "g.png")));
        JSONArray ways = new JSONArray()
                .put(new JSONObject().put("consumetype", "1").put("shoplist", new JSONArray().put(shop)))
                .put(new JSONObject().put("consumetype", "2").put("shoplist", new JSONArray()));
        // Unlike the other parsers, this bean keeps the state beside the data.
        DistributionWaysBean bean = new DistributionWaysParser().parseJSON(reply(100, ways));
        assertEquals(100, bean.getState());
        assertEquals(2, bean.getData().size());
        // The first way, consumetype 1, carries the shop; the second has an empty shoplist.
        DistributionWaysBean.DataBean logistics = bean.getData().get(0);
        assertEquals("1", logistics.getConsumetype());
        DistributionWaysBean.DataBean.ShoplistBean s = logistics.getShoplist().get(0);
        assertEquals(3, s.getShopid());
        // total comes back as the double 12.5.
        assertEquals(12.5, s.getTotal(), 1e-9);
        assertEquals(31, s.getGoodslist().get(0).getId());
        assertTrue(bean.getData().get(1).getShoplist().isEmpty());

        // Another state keeps its number and has no ways.
        DistributionWaysBean expired = new DistributionWaysParser().parseJSON("{\"state\":120}");
        // Another state still yields a bean, with its number and null data, while the error text
        // yields no bean at all.
        assertEquals(120, expired.getState());
        assertNull(expired.getData());
        assertNull(new DistributionWaysParser().parseJSON("error"));
    }
}
