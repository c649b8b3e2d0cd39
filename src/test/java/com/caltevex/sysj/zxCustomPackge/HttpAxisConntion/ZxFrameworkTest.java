package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.zxCustomPackge.Social;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import server.ServerStandIn;

/**
 * The zx framework under the numbered requests (svc), the cached text blocks and the framework
 * login: what goes to the server (type, svc, param) and how its reply, built here with the
 * \u0001 (field), \u0002 (part), \u0004 (rows | deleted keys) and \u0007 (row) separators, is split.
 */
@RunWith(RobolectricTestRunner.class)
public class ZxFrameworkTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerStandIn server;
    private File data;
    private Context ctx;
    private App app;

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("data");
        new File(data, "zx").mkdirs();
        server = Launch.server(data);
        ctx = RuntimeEnvironment.application;
        app = (App) ctx;
    }

    /** The reply of zx/TYPE_SVC. */
    private void reply(String typeSvc, String text) throws Exception {
        Files.write(new File(data, "zx/" + typeSvc + ".json").toPath(), new Gson().toJson(text).getBytes(StandardCharsets.UTF_8));
    }

    private List<ServerStandIn.Request> sent() {
        return server.requests(ConnectWebservice.SERVICE_PATH);
    }

    @Test
    public void numberedRequestAndTheSplitOfItsReply() throws Exception {
        clsDataBase db = new clsDataBase();
        // Success: flag, then the parts of the reply, each with its own fields.
        reply("1_777", "1\u0001v1\u0002" + "1\u0001" + "a\u0001b\u0002c");
        assertArrayEquals(new String[]{"1", "a\u0001b", "c"}, db.funGetConnetJssj(ctx, "777", "p\u0001q"));
        ServerStandIn.Request request = sent().get(0);
        assertEquals("1", request.params.get("type"));
        assertEquals("777", request.params.get("svc"));
        assertEquals("\u0001\u0004p\u0001q", request.params.get("param"));
        // The service answers "no" with its message, a refused request with a message last.
        reply("1_778", "1\u0001v1\u0002" + "0\u0001没有红包");
        assertArrayEquals(new String[]{"没有红包"}, db.funGetConnetJssj(ctx, "778", ""));
        reply("1_779", "0\u0001x\u0001登录已过期");
        assertArrayEquals(new String[]{"登录已过期"}, db.funGetConnetJssj(ctx, "779", ""));
        // Nothing answers (404): the connection failed.
        assertArrayEquals(new String[]{"网络连接失败"}, db.funGetConnetJssj(ctx, "780", ""));
        // List form: a plain text reply is the message; otherwise the parts between the first and last.
        reply("1_781", "分流地址不存在");
        assertArrayEquals(new String[]{"分流地址不存在"}, db.funGetConnetJssjList(ctx, "781", ""));
        reply("1_782", "1\u0001h\u0002x\u0002y");
        assertArrayEquals(new String[]{"x", "y"}, db.funGetConnetJssjList(ctx, "782", ""));
    }

    @Test
    public void textBlocksAreCachedByVersionAndDeletedByKey() throws Exception {
        new SQLDatabaseSY().funCreateDataBase(ctx);
        app.setYhnm("7");
        clsDataBase db = new clsDataBase();
        // Service 20006 sends text rows: C_2 key, C_4 group, C_5 key, C_6 text ("^" between items).
        String row = "r1\u0001k520\u00012020-01-01\u000110\u0001520\u0001甲^乙^丙";
        reply("1_20006", "1\u0001v2\u0002" + "1\u0001" + row + "\u0004");
        assertTrue(db.funGetServiceData(ctx, "20006", "0", "10\u0001520\u0001"));
        assertArrayEquals(new String[]{"甲", "乙", "丙"}, db.getLocalTextArr(ctx, "10", "520"));
        assertEquals("\u0001\u0004" + "10\u0001520\u0001", sent().get(0).params.get("param"));
        // The next request carries the version of the cache; the reply deletes the row by its key.
        reply("1_20006", "1\u0001v3\u0002" + "1\u0001" + "\u0004" + "x\u0001k520");
        assertTrue(db.funGetServiceData(ctx, "20006", "0", "10\u0001520\u0001"));
        assertEquals("v2\u0001v2\u0004" + "10\u0001520\u0001", sent().get(1).params.get("param"));
        assertNull(db.getLocalTextArr(ctx, "10", "520"));
        // Flag 0: nothing changed.
        reply("1_20006", "1\u0001v3\u0002" + "0\u0001");
        assertEquals(false, db.funGetServiceData(ctx, "20006", "0", "10\u0001520\u0001"));
    }

    @Test
    public void localDatabaseWorksAfterItsCreateAndKeepsEmptyColumns() {
        SQLDatabaseSY sy = new SQLDatabaseSY();
        sy.funCreateDataBase(ctx);
        // The same instance goes on after the create; an empty first column keeps its place.
        assertTrue(sy.funRunasCommand(ctx, "create table T_e (a, b)"));
        assertTrue(sy.funRunasCommand(ctx, "insert into T_e values ('', 'b')"));
        assertTrue(sy.funRunasCommand(ctx, "insert into T_e values ('c', 'd')"));
        assertEquals("\u0001b\u0007c\u0001d", sy.funSelectDataToString(ctx, "select a, b from T_e order by rowid"));
    }

    @Test
    public void statementsBeforeTheDatabaseIsCreatedFail() throws Exception {
        // A new install: no database file yet where the constructor opens it.
        Field db = SQLDatabaseSY.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, null);
        Field path = SQLDatabaseSY.class.getDeclaredField("sDBfullPath");
        path.setAccessible(true);
        path.set(null, new File(folder.getRoot(), "none.db").getPath());
        SQLDatabaseSY sy = new SQLDatabaseSY();
        assertFalse(sy.funRunasCommand(ctx, "create table T_n (a)"));
        assertEquals(0, sy.getCount(ctx, "select count(*) from T_n"));
        assertNull(sy.funSelectDataToList(ctx, "select a from T_n"));
        assertNull(sy.funSelectChatToList(ctx, "select a from T_n"));
    }

    @Test
    public void guestCacheIsReadAndImageRowsWithoutPictureAreStored() throws Exception {
        new SQLDatabaseSY().funCreateDataBase(ctx);
        app.setYhnm(null);
        clsDataBase db = new clsDataBase();
        // No user logged in: rows go to the user 0 tables and are read from there.
        reply("1_777", "1\u0001v1\u0002" + "1\u0001" + "r1\u0001k1\u0001x" + "\u0004");
        assertTrue(db.funGetServiceData(ctx, "777", "0", ""));
        assertEquals(Arrays.asList("1\u0001r1\u0001k1\u0001x"), db.funGetCshsj(ctx, "777", "0", "", "0", "20"));
        // An image row (service 20005) whose picture field is empty is stored like the others.
        app.setYhnm("7");
        reply("1_20005", "1\u0001v1\u0002" + "1\u0001" + "r1\u0001k1\u0001t\u000110\u0001520\u0001\u0001z" + "\u0004");
        assertTrue(db.funGetServiceData(ctx, "20005", "0", ""));
    }

    @Test
    public void aSecondPageHostLeavesTheBackHistoryOfTheFirst() {
        ActivityController<PageActivity> first = Robolectric.buildActivity(PageActivity.class, Social.pageIntent("23", "P1", "1", "", "甲", "")).setup();
        // The first host went from page 23 to page 22; both are recorded for return.
        app.addReturnYmcs("23\u0002P1\u00020\u0002\u0002甲");
        app.SetNextParam(new String[]{"22", "P2", "1", "", "乙", ""});
        first.get().funFormSwitch("22");
        app.addReturnYmcs("22\u0002P2\u00020\u0002\u0002乙");
        first.pause().stop();
        // A second host opens and is left.
        ActivityController<PageActivity> second = Robolectric.buildActivity(PageActivity.class, Social.pageIntent("22", "P3", "1", "", "丙", "")).setup();
        second.get().funFanhui();
        second.pause().stop().destroy();
        // Back in the first host returns to its page 23.
        first.restart().resume();
        first.get().funFanhuiBtn();
        assertFalse(first.get().isFinishing());
        assertEquals("23", first.get().sNowGnqqh);
    }

    @Test
    public void frameworkLoginStoresTheUser() throws Exception {
        reply("0", "u\u0001c\u00011\u0001p\u0001w\u0001q");
        reply("1_1", "1\u0001h\u0002" + "1\u0001" + "x\u0001L9\u000188\u0001小明");
        assertTrue(new clsLoginNewFrame().funloginContinSystem(ctx, "1", "u", "pw", app));
        assertEquals("88", app.getYhnm());
        assertEquals("L9", app.getYhlsnm());
        assertEquals("小明", app.getsUserNickName());
        assertEquals("\u0001\u0004" + "1\u0001u\u0001pw", sent().get(1).params.get("param"));
        assertEquals("88\u0001L9\u00011", new SQLDatabaseSY().funSelectDataToString(ctx, "select C_1,C_2,C_3 from A_A1_001"));
        // Refused: no user.
        app.setYhnm(null);
        reply("1_1", "0\u0001x\u0001密码错误");
        assertEquals(false, new clsLoginNewFrame().funloginContinSystem(ctx, "1", "u", "bad", app));
        assertNull(app.getYhnm());
    }

    @Test
    public void localEncryptionRoundTrips() {
        String plain = "13800000000_密码";
        String local = DesClass.LocalJiamiZifuInfo(plain);
        assertNotEquals(plain, local);
        assertEquals(plain, DesClass.LocalJiemiZifuInfo(local));
        assertEquals(plain, DesClass.FpJiemiZifuInfo(DesClass.FpJiamiZifuInfo(plain)));
        // Each kind has its own key; empty text stays empty.
        assertNotEquals(local, DesClass.FpJiamiZifuInfo(plain));
        assertEquals("", DesClass.LocalJiamiZifuInfo(""));
    }
}
