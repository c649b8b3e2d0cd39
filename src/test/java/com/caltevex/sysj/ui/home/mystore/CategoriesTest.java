/*
 * Checks the goods category screens of my shop. CursorDSLV lists top categories with goods counts,
 * and its edit button is pressed once to edit and again to save. Saving sends the names and the
 * order as two requests. A category's child link opens MyStoreClassifyChild, which saves
 * sub-categories the same way and adds new ones through a name dialog. The categories helper loads
 * two categories and checks the first request. dragAndSave drives a drag with raw touch events
 * between the two edit presses.
 */
package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Manage my goods categories: rename, sort and delete them, and add sub-categories. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends SignedIn {

    private CursorDSLV categories() throws Exception {
        // notclassifynum 4 is the count the screen is expected to show as 4件商品, alongside the two
        // named categories with 12 and 5.
        reply(Urls.GET_CLASSIFY, ok("{\"notclassifynum\":4,\"classifylist\":["
                + "{\"appproductclassid\":3,\"classname\":\"鞋子\",\"goodsnum\":12},"
                + "{\"appproductclassid\":7,\"classname\":\"帽子\",\"goodsnum\":5}]}"));
        CursorDSLV screen = start(CursorDSLV.class);
        // Top categories are requested with parentclassid 0 for shop 55.
        assertEquals("{myshopid=55, parentclassid=0}", params(Urls.GET_CLASSIFY));
        assertTrue(shown(screen).containsAll(java.util.List.of("4件商品", "鞋子", "12件商品", "帽子", "5件商品")));
        return screen;
    }

    private static View row(CursorDSLV screen, int i) {
        // i counts laid-out children, which match list positions only while the list is not
        // scrolled.
        return ((ListView) screen.findViewById(android.R.id.list)).getChildAt(i);
    }

    @Test
    public void categoriesAreRenamedSortedAndDeleted() throws Exception {
        reply(Urls.UPDATE_CLASSIFY_NAME, ok("{}"));
        reply(Urls.UPDATE_CLASSIFY_SORT, ok("{}"));
        reply(Urls.DELET_CLASSIFY, ok("{}"));
        CursorDSLV screen = categories();
        screen.findViewById(R.id.fenlei_edt).performClick();
        Launch.idle(200);
        ((EditText) row(screen, 0).findViewById(R.id.Cursor_edt)).setText("童鞋");
        screen.findViewById(R.id.fenlei_edt).performClick();
        // Names are sent as id=name pairs in list order, joined by commas: 3=童鞋,7=帽子.
        assertEquals("{classifylist=3=童鞋,7=帽子}", params(Urls.UPDATE_CLASSIFY_NAME));
        // The order is each id followed by a comma, so "3,7,", and the map's ", " separator
        // follows; isparent is 0 for top categories.
        assertEquals("{classifyid=3,7,, isparent=0}", params(Urls.UPDATE_CLASSIFY_SORT));

        screen.findViewById(R.id.fenlei_edt).performClick();
        Launch.idle(200);
        row(screen, 1).findViewById(R.id.click_remove).performClick();
        // In edit mode, click_remove and then sort_del_btn on row 1 asks to delete 帽子.
        row(screen, 1).findViewById(R.id.sort_del_btn).performClick();
        DialogActivity sure = Launch.until(DialogActivity.class, 2000);
        sure.findViewById(R.id.btn_confirm).performClick();
        // The confirm click in the dialog is handed back to the screen by returnResult before the
        // delete for id 7 is checked.
        returnResult(screen, sure);
        assertEquals("{appproductclassid=7}", params(Urls.DELET_CLASSIFY));
    }

    /** Opens the screen's edit mode, drags row from by its handle over row to, and saves. */
    private static void dragAndSave(android.app.Activity screen, int from, int to) throws Exception {
        screen.findViewById(R.id.fenlei_edt).performClick();
        Launch.idle(200);
        ListView list = screen.findViewById(android.R.id.list);
        View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // Touch coordinates are relative to the list: the handle's centre within the row, shifted
        // by the row's top.
        float y = list.getChildAt(from).getTop() + handle.getTop() + handle.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifting 10 pixels below the target row's top drops the dragged row at that row's place.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, list.getChildAt(to).getTop() + 10, 0));
        Launch.idle(200);
        screen.findViewById(R.id.fenlei_edt).performClick();
    }

    @Test
    public void aNameWithAFullStopIsListedAndTheDraggedOrderSaved() throws Exception {
        // 1.5米床 contains a full stop, which must survive into the list and the saved names
        // unchanged.
        reply(Urls.GET_CLASSIFY, ok("{\"notclassifynum\":0,\"classifylist\":["
                + "{\"appproductclassid\":3,\"classname\":\"1.5米床\",\"goodsnum\":12},"
                + "{\"appproductclassid\":7,\"classname\":\"帽子\",\"goodsnum\":5}]}"));
        reply(Urls.UPDATE_CLASSIFY_NAME, ok("{}"));
        reply(Urls.UPDATE_CLASSIFY_SORT, ok("{}"));
        CursorDSLV screen = start(CursorDSLV.class);
        sent(Urls.GET_CLASSIFY);
        assertTrue(shown(screen).containsAll(java.util.List.of("1.5米床", "12件商品", "帽子")));
        dragAndSave(screen, 0, 1);
        // After row 0 is dragged onto row 1, both saved requests list 7 before 3.
        assertEquals("{classifylist=7=帽子,3=1.5米床}", params(Urls.UPDATE_CLASSIFY_NAME));
        assertEquals("{classifyid=7,3,, isparent=0}", params(Urls.UPDATE_CLASSIFY_SORT));
    }

    @Test
    public void aCancelledDragLeavesTheRowsInTheirPlaces() throws Exception {
        CursorDSLV screen = categories();
        screen.findViewById(R.id.fenlei_edt).performClick();
        Launch.idle(200);
        ListView list = screen.findViewById(android.R.id.list);
        View handle = row(screen, 0).findViewById(R.id.drag_handle);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = handle.getTop() + handle.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Cancel instead of up ends the drag without a drop, so row 0 must still hold 鞋子.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0));
        Launch.idle(200);
        assertEquals("鞋子", ((EditText) row(screen, 0).findViewById(R.id.Cursor_edt)).getText().toString());
    }

    @Test
    public void theFixedCategoryListShowsItsNames() throws Exception {
        // This class has the same simple name but comes from the adapter package, and it shows sd
        // and sdl with no reply written.
        assertTrue(shown(start(com.caltevex.sysj.ui.home.mystore.adapter.CursorDSLV.class)).containsAll(java.util.List.of("sd", "sdl")));
    }

    @Test
    public void subCategoriesAreSavedInTheirDraggedOrder() throws Exception {
        CursorDSLV screen = categories();
        // Written after the top list has loaded, so the child screen's request is answered with
        // the sub-categories.
        reply(Urls.GET_CLASSIFY, ok("{\"notclassifynum\":0,\"classifylist\":["
                + "{\"appproductclassid\":31,\"classname\":\"跑鞋\",\"goodsnum\":2},"
                + "{\"appproductclassid\":32,\"classname\":\"1.5码\",\"goodsnum\":1}]}"));
        reply(Urls.UPDATE_CLASSIFY_NAME, ok("{}"));
        reply(Urls.UPDATE_CLASSIFY_SORT, ok("{}"));
        row(screen, 0).findViewById(R.id.to_child_layout).performClick();
        MyStoreClassifyChild children = Launch.until(MyStoreClassifyChild.class, 2000);
        // The child screen's request asks for parent 3, the id of 鞋子; the full parameters are
        // checked in the next test.
        sent(Urls.GET_CLASSIFY, 3);
        assertTrue(shown(children).containsAll(java.util.List.of("跑鞋", "1.5码")));
        dragAndSave(children, 0, 1);
        // isparent is 1 for sub-categories, and the dragged order puts 32 before 31.
        assertEquals("{classifyid=32,31,, isparent=1}", params(Urls.UPDATE_CLASSIFY_SORT));
        assertEquals("{classifylist=32=1.5码,31=跑鞋}", params(Urls.UPDATE_CLASSIFY_NAME));
    }

    @Test
    public void aSubCategoryIsAddedUnderItsCategory() throws Exception {
        CursorDSLV screen = categories();
        reply(Urls.GET_CLASSIFY, ok("{\"notclassifynum\":0,\"classifylist\":[{\"appproductclassid\":31,\"classname\":\"跑鞋\",\"goodsnum\":2}]}"));
        reply(Urls.ADD_SUB_CLASSIFY, ok("{}"));
        row(screen, 0).findViewById(R.id.to_child_layout).performClick();
        MyStoreClassifyChild children = Launch.until(MyStoreClassifyChild.class, 2000);
        // TreeMap orders the parameters by name, so the string is stable: shop 55 and
        // parentclassid 3, the id of 鞋子.
        assertEquals("{myshopid=55, parentclassid=3}", new TreeMap<>(sent(Urls.GET_CLASSIFY, 3).params).toString());
        assertTrue(shown(children).contains("跑鞋"));

        children.findViewById(R.id.filter_add_child_btn).performClick();
        DialogActivity name = Launch.until(DialogActivity.class, 2000);
        ((EditText) name.findViewById(R.id.dialog_edit)).setText("凉鞋");
        name.findViewById(R.id.btn_confirm).performClick();
        // The typed name goes back to the child screen through returnResult, as the delete confirm
        // did above.
        returnResult(children, name);
        // The new sub-category goes out as subclass, under superid 3, for shop 55.
        assertEquals("{shopid=55, subclass=凉鞋, superid=3}", params(Urls.ADD_SUB_CLASSIFY));
    }
}
