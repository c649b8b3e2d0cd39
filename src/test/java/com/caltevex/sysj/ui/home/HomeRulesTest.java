package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.home.adapter.NearPeopleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the main screen and the home page: the update check compares version names as the
 * numbers their digits make, the workbench countdown reads days/hours/minutes/seconds, and a
 * further page of nearby people replaces the users already listed instead of repeating them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Test
    public void updateCheckAndCountdown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals(123, main.getVersionValue("1.2.3"));
        assertTrue(main.getVersionValue("1.3.0") > main.getVersionValue("1.2.9"));
        assertEquals("1天1小时1分1秒", main.getDate(24 * 3600 + 3600 + 61));
        assertEquals("0天0小时0分59秒", main.getDate(59));
    }

    @Test
    public void morePeopleReplaceTheSameUsers() throws Exception {
        List<User> shown = new ArrayList<User>(Arrays.asList(user(1, "a"), user(2, "b")));
        NearPeopleAdapter adapter = new NearPeopleAdapter(RuntimeEnvironment.getApplication(), shown, true);
        adapter.addMore(Arrays.asList(user(2, "b2"), user(3, "c")));
        assertEquals(3, adapter.getCount());
        assertEquals("a", shown.get(0).getNickname());
        // The repeated user moves to the end with the newer data.
        assertEquals("b2", shown.get(1).getNickname());
        assertEquals(3, shown.get(2).getId());
    }

    private static User user(int id, String nickname) {
        User user = new User();
        user.setId(id);
        user.setNickname(nickname);
        return user;
    }
}
