/*
 * Fills static in-memory address data for other code to read (provinces, cities grouped by
 * province code, and areas grouped by city code), then stops itself. onCreate needs a network
 * connection. For each of the three tables it either reads the stored rows through a DAO or starts
 * a thread that downloads, parses and saves them. isSaveFinish counts the sets that are ready, and
 * each ready set sends a message to the handler. The handler stops the service when the count
 * reaches 3, or when the loaded sizes match fixed expected counts.
 */
package com.caltevex.sysj.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.db.AddressDbHelper;
import com.caltevex.sysj.db.AreaDao;
import com.caltevex.sysj.db.CityDao;
import com.caltevex.sysj.db.ProvinceDao;
import com.caltevex.sysj.entity.Area;
import com.caltevex.sysj.entity.City;
import com.caltevex.sysj.entity.Province;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.AreaParser;
import com.caltevex.sysj.jsonparse.CityParser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.ProvinceParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class StartDbService extends Service {
    /**
     * Only used in onCreate to ask whether each table already holds data.
     */
    private AddressDbHelper dbHelp;
    private static final String TAG = "lzk";
    /**
     * Raw downloaded provinces; null until a province download succeeds, after which province_list
     * points at the same list.
     */
    public static List<Province> listProvince;
    public static List<Province> province_list = new ArrayList<Province>();
    /**
     * Cities keyed by province code; its size is the number of distinct province codes, which the
     * handler compares with 34.
     */
    public static HashMap<String, List<City>> city_map = new HashMap<String, List<City>>();
    public static List<City> listCity;
    public static List<Area> listarea;
    /**
     * Areas keyed by city code; the handler expects exactly 340 keys here, not 340 areas.
     */
    public static HashMap<String, List<Area>> couny_map = new HashMap<String, List<Area>>();
    public static List<City> cityArray = new ArrayList<City>();
    /**
     * How many of the three sets are ready, normally 0 to 3. Being static it outlives the service
     * instance, which is why onCreate resets it.
     */
    public static int isSaveFinish = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        // With no network the stored tables are not read either, so the static data keeps whatever
        // an earlier run left in it.
        if (!CommonUtils.isNetWorkConnected(getApplicationContext())) {
            stopSelf();
            return;
        }
        // Without this reset, counts from an earlier run in the same process could reach 3 before
        // this run has loaded anything.
        isSaveFinish = 0;
        dbHelp = AddressDbHelper.getInstance(this);

        // With no helper, nothing is loaded and this method requests no stop.
        if (dbHelp != null) {


            // Each table is checked on its own, so one run may read provinces locally and still
            // download cities and areas.
            if (!dbHelp.isExistsData("listProvince")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getProvince();
                        LogTool.i("不存在省份");
                    }
                }).start();


            } else {
                LogTool.i("存在省");
                ProvinceDao provinceDao = new ProvinceDao(this);
                province_list = provinceDao.getContactList();
                // A local read counts as ready at once, while a download counts only after the
                // server answers with state 100.
                isSaveFinish++;
                // The handler was created on the thread that built the service, so when onCreate
                // runs on that thread too, this message is handled only after all three branches
                // have run. With all three tables stored, each of the three messages then sees the
                // full sizes.
                handler.sendEmptyMessage(2);

            }

            if (!dbHelp.isExistsData("listCity")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getCity();
                        LogTool.i("不存在市");
                    }
                }).start();


            } else {
                isSaveFinish++;
                LogTool.i("存在市");

                CityDao cityDao = new CityDao(this);
                // city_map and cityArray both come from the stored cities, replacing any values
                // from an earlier run.
                city_map = cityDao.getContactList();
                cityArray = cityDao.getCityArray();
                handler.sendEmptyMessage(2);

            }
            if (!dbHelp.isExistsData("listArea")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getArea();
                        LogTool.i("不存在区");

                    }
                }).start();


            } else {
                isSaveFinish++;
                LogTool.i("存在区");
                AreaDao areaDao = new AreaDao(this);
                couny_map = areaDao.getContactList();
                handler.sendEmptyMessage(2);

            }
        }
    }


    /**
     * Downloads the provinces, saves them and keeps the downloaded list in province_list (each save
     * inserts on a thread of its own, so the table may not hold them yet). Only state 100 saves
     * anything; every other branch leaves the table empty until a later start.
     */
    public void getProvince() {
        // Only onSuccess is overridden, so a failed request adds nothing to the count and sends no
        // message.
        Http.post(this, Urls.LIST_PROVINCE, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // Decoded with the platform default charset.
                String response = new String(bytes);
                LogTool.i("登录-->" + response);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(response);
                    // 100 saves and publishes the data, 120 calls App.getKey without repeating
                    // this request, 101 shows the server's error text, and any other state shows a
                    // generic error toast. Only 100 counts toward isSaveFinish.
                    if (state == 100) {
                        //成功
                        ProvinceParser provinceParser = new ProvinceParser();
                        listProvince = provinceParser.parseJSON(response);
                        ProvinceDao provinceDao = new ProvinceDao(StartDbService.this);
                        provinceDao.saveContactList(listProvince);
                        province_list = listProvince;
                        // onCreate and the three download callbacks all change this counter, so
                        // each callback increments it under the class lock.
                        synchronized (StartDbService.class) {
                            isSaveFinish++;
                        }
                        // Example: cities and areas were read locally, leaving the count at 2;
                        // this increment makes 3, and message 1 stops the service.
                        handler.sendEmptyMessage(1);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        //失败
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(StartDbService.this, errorParser.parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same flow as getProvince for cities, grouped by province code into city_map whatever the
     * provinces' table holds yet; cityArray keeps the downloaded list.
     */
    public void getCity() {
        Http.post(this, Urls.LIST_CITY, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                super.onSuccess(statusCode, headers, body);
                String response = new String(body);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(response);
                    if (state == 100) {
                        //成功
                        CityParser cityParser = new CityParser();
                        listCity = cityParser.parseJSON(response);
                        CityDao cityDao = new CityDao(StartDbService.this);
                        cityDao.saveContactList(listCity);
                        // A fresh map, so no cities from an earlier run stay grouped under a
                        // province.
                        city_map = new HashMap<String, List<City>>();
                        for (City city : listCity) {
                            // Example: cities with province codes P1, P1, P2 give {P1: [first,
                            // second], P2: [third]}, in download order.
                            if (!city_map.containsKey(city.getProvincecode())) {
                                city_map.put(city.getProvincecode(), new ArrayList<City>());
                            }
                            city_map.get(city.getProvincecode()).add(city);
                        }
                        // cityArray is the same list object as listCity.
                        cityArray = listCity;
                        synchronized (StartDbService.class) {
                            isSaveFinish++;
                        }
                        LogTool.i("haha");
                        handler.sendEmptyMessage(1);
                    } else if (state == 120) {
                        // Nothing is saved or counted in this branch, and the request is not
                        // repeated here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        //失败
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(StartDbService.this, errorParser.parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getProvince for areas, grouped by city code into couny_map.
     */
    public void getArea() {
        Http.post(this, Urls.LIST_AREA, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                super.onSuccess(statusCode, headers, body);
                String response = new String(body);
                LogTool.i("地区-->" + response);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(response);
                    if (state == 100) {
                        //成功
                        AreaParser areaParser = new AreaParser();
                        listarea = areaParser.parseJSON(response);
                        AreaDao areaDao = new AreaDao(StartDbService.this);
                        areaDao.saveContactList(listarea);
                        // Rebuilt from scratch and keyed by city code, the same way city_map is
                        // keyed by province code.
                        couny_map = new HashMap<String, List<Area>>();
                        for (Area area : listarea) {
                            if (!couny_map.containsKey(area.getCitycode())) {
                                couny_map.put(area.getCitycode(), new ArrayList<Area>());
                            }
                            couny_map.get(area.getCitycode()).add(area);
                        }
                        synchronized (StartDbService.class) {
                            isSaveFinish++;
                        }
                        handler.sendEmptyMessage(1);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        //失败
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(StartDbService.this, errorParser.parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Message 1 is sent after a download is saved, and message 2 after a local read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: areas are stored while provinces and cities are downloaded. The first
            // callback makes the count 2 and does nothing; the second makes it 3 and stops the
            // service.
            if (msg.what == 1 && isSaveFinish == 3) {
                StartDbService.this.stopSelf();
            }
            // Compares key counts, not row counts: 34 provinces, 34 distinct province codes among
            // the cities, and 340 distinct city codes among the areas. Any other sizes leave
            // stopping to message 1.
            if (msg.what == 2 && province_list.size() == 34 && city_map.size() == 34 && couny_map.size() == 340) {
                // Marks all three sets as done, to match the stop.
                isSaveFinish=3;
                StartDbService.this.stopSelf();
            }
        }
    };
}
