/*
 * Drives region storage and location through Core, Launch and Robolectric shadows. StartDbService
 * is started and answered with three region lists, then checked through the ProvinceDao, CityDao
 * and AreaDao tables. Next, the tables are opened with their folder gone, and open connections are
 * counted. Last, a known position is planted in the location shadow and App's SDKs are started.
 * The converted coordinates, city label and final broadcast are then read.
 */
package com.caltevex.sysj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDebug;
import android.location.Location;
import android.location.LocationManager;

import com.caltevex.sysj.Core;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.db.AddressDbHelper;
import com.caltevex.sysj.db.AreaDao;
import com.caltevex.sysj.db.CityDao;
import com.caltevex.sysj.db.ProvinceDao;
import com.caltevex.sysj.entity.Area;
import com.caltevex.sysj.entity.City;
import com.caltevex.sysj.entity.Province;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the pickers and the home city label rest on: the region lists that StartDbService keeps,
 * and the position that App reports once the SDKs run.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionAndLocationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void regionListsComeFromTheServerIntoTheTablesOfThePicker() throws Exception {
        Core core = new Core(folder.getRoot());
        // The three lists are JSON arrays: cities name their provincecode and areas their
        // citycode, which group them later.
        core.ok(Urls.LIST_PROVINCE, "[{\"id\":1,\"name\":\"浙江省\",\"code\":\"33\"},{\"id\":2,\"name\":\"江苏省\",\"code\":\"32\"}]")
                .ok(Urls.LIST_CITY, "[{\"id\":11,\"name\":\"杭州市\",\"code\":\"3301\",\"provincecode\":\"33\"},"
                        + "{\"id\":12,\"name\":\"南京市\",\"code\":\"3201\",\"provincecode\":\"32\"}]")
                .ok(Urls.LIST_AREA, "[{\"id\":21,\"name\":\"西湖区\",\"code\":\"330106\",\"citycode\":\"3301\"}]");
        // as the profile screen starts it, in a new process, before its city picker
        StartDbService.isSaveFinish = 0;
        // Only create() is called, so the three requests checked next follow from creating the
        // service.
        StartDbService service = Robolectric.buildService(StartDbService.class).create().get();
        core.sent(Urls.LIST_PROVINCE);
        core.sent(Urls.LIST_CITY);
        core.sent(Urls.LIST_AREA);
        // The tables are read only after the service has stopped itself.
        Core.until(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // the tables that a later start reads the picker's lists from
        List<String> provinces = new ArrayList<>();
        for (Province p : new ProvinceDao(service).getContactList()) {
            provinces.add(p.getName() + p.getCode());
        }
        // Provinces come back in the order the server sent them, each name joined to its code.
        assertEquals("[浙江省33, 江苏省32]", provinces.toString());
        // Cities are grouped by province code: under "33" only the city whose provincecode is 33
        // appears, and the one under 32 is left out.
        List<City> zhejiang = new CityDao(service).getContactList().get("33");
        assertEquals("[杭州市]", names(zhejiang));
        // Areas are grouped the same way, by citycode, so "3301" gives the single area sent.
        List<Area> hangzhou = new AreaDao(service).getContactList().get("3301");
        assertEquals("[西湖区]", names(hangzhou));
    }

    @Test
    public void theRegionTablesAreMadeInAMissingFolderAndCheckingThemLeavesNoConnectionOpen() {
        // the storage folder was not there when the app started, or was cleared since
        File folder = new File(AddressDbHelper.DB_NAME).getParentFile();
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is absent, hence the check before indexing.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // The folder is deleted only after it is emptied, since File.delete cannot remove a
        // non-empty directory.
        folder.delete();
        Application app = RuntimeEnvironment.getApplication();
        // Counts the connections to the region database before the DAOs are made; the count must
        // be the same afterwards.
        int before = addressConnections();
        new CityDao(app);
        new AreaDao(app);
        // With the folder just recreated and the tables empty, both lookups report no rows.
        assertTrue(CityDao.isEmpty("33"));
        assertTrue(AreaDao.isEmpty("3301"));
        assertEquals(before, addressConnections());
    }

    private static int addressConnections() {
        int open = 0;
        // Each open connection has its own dbStats entry, so counting entries with the region
        // database's name counts its connections.
        for (SQLiteDebug.DbStats stats : SQLiteDebug.getDatabaseInfo().dbStats) {
            if (stats.dbName.equals(AddressDbHelper.DB_NAME)) {
                open++;
            }
        }
        return open;
    }

    private static String names(List<?> places) {
        List<String> names = new ArrayList<>();
        for (Object place : places) {
            // Only City and Area lists are passed in, so anything that is not a City is read as an
            // Area.
            names.add(place instanceof City ? ((City) place).getName() : ((Area) place).getName());
        }
        return names.toString();
    }

    @Test
    public void aPositionFixIsConvertedAndBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted up front, as they would be before the splash
        // starts the SDKs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        // The fix is planted as the network provider's last known position, the only position the
        // shadow holds.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        // as the splash starts the SDKs once the permissions are granted
        App.getInstance().starSDK(true);
        // Gives the SDKs half a second of looper time to deliver the converted position.
        Launch.idle(500);
        // Baidu's coordinates lie about 0.006° north and 0.0065° east of the fix
        assertEquals(30.2801, App.latitude, 0.001);
        // 120.1551 + 0.0065 = 120.1616 and 30.2741 + 0.006 = 30.2801, each checked to within
        // 0.001°.
        assertEquals(120.1616, App.lontitude, 0.001);
        // this device's geocoder knows no address, so the label asks the user to choose
        assertEquals("请选择", App.city);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The location broadcast is the last one sent, so it is read from the end of the list.
        Intent location = sent.get(sent.size() - 1);
        assertEquals(App.LOCATION_BCR, location.getAction());
        // With no address found, the extra is an empty string, not null.
        assertEquals("", location.getStringExtra("address"));
    }
}
