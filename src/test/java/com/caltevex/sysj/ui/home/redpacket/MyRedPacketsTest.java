/*
 * Opens a signed-in user's red packet list, checks its two tabs and its six owned packets, and
 * follows one packet through opening to the share popup.
 */
package com.caltevex.sysj.ui.home.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.mystore.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** See my red packets: the owned and history tabs; an owned packet opens and is shared. */
@RunWith(RobolectricTestRunner.class)
public class MyRedPacketsTest extends SignedIn {

    @Test
    public void anOwnedPacketOpensAndIsShared() throws Exception {
        MyPacketInfoActivity packets = start(MyPacketInfoActivity.class);
        // No reply is registered in this test, yet after 1.5 seconds of idle time the owned list
        // is expected to hold 6 items.
        Launch.idle(1500);
        assertTrue(shown(packets).containsAll(List.of("我的红包", "我拥有的红包", "红包领取历史")));
        RecyclerView owned = (RecyclerView) packets.findViewById(R.id.my_packet_list);
        assertEquals(6, owned.getAdapter().getItemCount());
        // The item layout inside the first row is the tap target that opens a packet.
        owned.getChildAt(0).findViewById(R.id.layout_myredpacket_item).performClick();

        RedPacketOpen open = Launch.until(RedPacketOpen.class, 2000);
        open.findViewById(R.id.txt_red_packet_open).performClick();
        RedShareDetail detail = Launch.until(RedShareDetail.class, 2000);
        detail.findViewById(R.id.txt_packet_share).performClick();
        // Sharing shows a popup window, which is read from the application shadow rather than from
        // the activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
