package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.caltevex.sysj.app.App;

public class clsLoginNewFrame extends FragmentActivity {
    private String sParam;
    private String[] sArr;
    private Context ctx;
    private boolean bLoginStatus;

    private String sFpData;

    public boolean createTable(Context context, String tableName) {
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + tableName + "';";
        SQLDatabaseSY sqLiteDatabaseSY = new SQLDatabaseSY();
        String s = sqLiteDatabaseSY.funSelectDataToString(context, sql);
        if (s.equals("0")) {
            String createSql = "create table " + tableName + " (C_1 PRIMARY KEY,C_2)";
            if (!sqLiteDatabaseSY.funRunasCommand(context, createSql)) {
                return false;
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * @param ctx
     * @param sstatus ://  参数1： sstatus   有值（1），表示驾驭登录，0  自动登录
     *                参数2： 驾驭登录时，传入值切需要包含验证码
     *                参数3： 驾驭登录时，传入的密码  自动登录可以传入空
     * @return
     */

    public boolean funloginContinSystem(Context ctx, String sstatus, String sUserName, String sPassWord, App APP) {
        String ss = "";
        this.ctx = ctx;
        new SQLDatabaseSY().funCreateDataBase(this.ctx);
        createTable(ctx, "RedPackage_Table");
        createTable(ctx, "RedPackageMoney_Table");

        funWriteLocalUrl();

        if ("1".equals(sstatus)) {

            ss = sstatus + '\u0001' + sUserName + '\u0001' + sPassWord;
        } else if ("0".equals(sstatus)) {
            String sExignKey = "";
            String sSelSql = "select C_1,C_2,C_5 from A_A1_001 where C_3=1";
            String sGetdata = new SQLDatabaseSY().funSelectDataToString(this.ctx, sSelSql);
            if (sGetdata != null) {
                if (sGetdata.trim().equals("")) {

                    return false;
                } else {
                    String ArrData[] = sGetdata.split(String.valueOf('\u0001'));
                    if (ArrData != null) {
                        if (ArrData.length == 3) {
                            String yhsfzh = ArrData[0];
                            sExignKey = ArrData[1];
                        }
                    }
                    ss = "0" + '\u0001' + sExignKey;
                }
            } else {
                ss = "";
            }
        } else {
            ss = "";
        }
        sParam = ss;

        Thread mythread = new Thread(new LoginRunnable());
        mythread.start();
        boolean bLoginWait = false;
        int intMax = 0;

        while (false == bLoginWait) {
            String sNowTime = clsBase.getNowTimeStr(0);

            if (sArr != null) {
                if ("1".equals(sArr[0])) {
                    // 是否成功
                    if (false == funloginCont(sArr, 1, APP)) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {

                ie.printStackTrace();
            }

            intMax++;
            if (intMax >= 8) {
                bLoginWait = true;
            }
        }
        return false;
    }

    protected boolean funloginCont(String[] sData, int nType, App APP) {
        try {

            if (!sData[0].equals("1")) {
                return false;
            }

            String[] ArrData = sData[1].split(String.valueOf('\u0001'));
            SQLDatabaseSY syDataBase = new SQLDatabaseSY();
            if (false == syDataBase.funRunasCommand(ctx, "delete from A_A1_001 where C_3=1")) {
                return false;
            }

            String sLoginTime = Long.toString(new clsBase().getNowTimeLong());
            String sSql = "insert into A_A1_001(C_1,C_2,C_3,C_4,C_5) values (" + DatabaseUtils.sqlEscapeString(ArrData[2])
                    + "," + DatabaseUtils.sqlEscapeString(ArrData[1])
                    + "," + nType + ",'" + sLoginTime + "'," + DatabaseUtils.sqlEscapeString(ArrData[3]) + ")";
            if (false == syDataBase.funRunasCommand(ctx, sSql)) {
                return false;
            }

            APP.setYhlsnm(ArrData[1]);
            APP.setYhnm(ArrData[2]);// 登录成功并且设置值
            APP.setsUserNickName(ArrData[3]);
            return true;

        } catch (Exception err) {
            Log.w("funloginCont", String.valueOf(err.getMessage()));
            return false;
        }

    }

    private void funWriteLocalUrl() {

        bLoginStatus = false;
        Thread mythread = new Thread(new FenliuThread());
        mythread.start();
        int intMax = 0;
        while (false == bLoginStatus) {
            try {

                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            intMax++;
            if (intMax >= 8) {
                bLoginStatus = true;
            }
        }
    }


    public class LoginRunnable implements Runnable {
        private static final String TAG = "My Runnable ===> ";

        public void run() {
            Log.d(TAG, "run");
            clsDataBase _dataBase = new clsDataBase();
            sArr = _dataBase.funGetConnetJssj(ctx, "1", sParam);
        }

    }

    public class FenliuThread extends Thread {
        private static final String TAG = "My Thread ===> ";

        public void run() {

            SharedPreferences sharedPreferences = ctx.getSharedPreferences("Sp_Fenliu", ctx.MODE_PRIVATE);
            SharedPreferences.Editor ed = sharedPreferences.edit();
            try {

                String sFenliuURL = sharedPreferences.getString("Fenliu_URL", "");

                String sFenliuDate = sharedPreferences.getString("FenLiu_DateTime", "");

                clsDataBase clsDataBase = new clsDataBase();
                String sValue = clsDataBase.funJstimeDiff(3, sFenliuDate, clsBase.getNowTimeStr(0));
                if (sValue == null) {
                    sFenliuDate = "";
                }
                //每周更新一次缓存
                if (sValue != null) {
                    if (App.isTiaoShi) {
                        if (Integer.parseInt(sValue) > 0.001 || Integer.parseInt(sValue) < 0) {
                            sFenliuDate = "";
                        }
                    } else {
                        if (Integer.parseInt(sValue) > 7 || Integer.parseInt(sValue) < 0) {
                            sFenliuDate = "";
                        }
                    }
                }
                if (!sFenliuURL.equals("") && !sFenliuDate.equals("")) {
                    bLoginStatus = true;
                    return;
                }

                String sSuccess = new ConnectWebservice().fungetWebserviceInfo(ctx, "0", "", null);

                if (!"".equals(sSuccess)) {
                    String arrString[] = sSuccess.split(String.valueOf('\u0001'));
                    if (arrString.length != 6) {
                        ed.clear();
                        bLoginStatus = true;
                        return;
                    }

                    ed.putString("Fenliu_URL", arrString[0]);
                    ed.putString("Fenliu_Vcode", arrString[1]);
                    ed.putString("Fenliu_IIsAdmin", arrString[2]);
                    ed.putString("Fenliu_IIsPwd", DesClass.LocalJiamiZifuInfo(arrString[3]));

                    ed.putString("Fenliu_WebAdmin", arrString[4]);
                    ed.putString("Fenliu_WebPwd", DesClass.LocalJiamiZifuInfo(arrString[5]));

                    ed.putString("FenLiu_DateTime", clsBase.getNowTimeStr(0));
                    String DeviceID = clsBase.getIMEI(ctx);
                    if (DeviceID == null) {
                        String sTimeStr = Long.toString(new clsBase().getNowTimeLong())
                                + Integer.toString(new clsBase().funGetRandom(10000000));
                        ed.putString("local_RandomId", DesClass.LocalJiamiZifuInfo(sTimeStr));
                    }

                    ed.commit();

                } else {
                    ed.clear();

                }
            } catch (Exception ex) {
                bLoginStatus = true;
                return;
            } finally {
                bLoginStatus = true;
            }
        }
    }
}
