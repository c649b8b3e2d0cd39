package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.os.Message;

import com.caltevex.sysj.utils.LogTool;

/**
 * 队列线程运行类
 */
public class clsMyThread extends Thread {
    /**
     * 线程名称，每次运行时添加
     */
    private String sThreadName;
    /**
     * 线程执行级别(1：优先资源；2：后台运行；3：立即执行)
     */
    private int nPriority;
    /**
     * 线程级别(优先值由两部分组成：优先代码+当前时间值 -->日期转化的日期值)
     */
    private long lLevel;
    /**
     * 实际线程类
     */
    private Thread mThread;
    /**
     * 传递参数类，执行成功后返回
     */
    private clsConnectBean clsCb;

    /**
     * 线程执行调用类
     */
    public Runnable mBackgroundRunnable = new Runnable() {
        public void run() {


            Message msg = null;
            boolean bChangeType = true;
            boolean sResultData = false;
            String[] ArrData = new String[6];
            if (clsCb.getsArrParam() != null) {
                ArrData = clsCb.getsArrParam();
            }


            try {
                // 需要执行的相关函数

                if (nPriority == 3) {
                    clsDataBase _dataBase = new clsDataBase();
                    ArrData = _dataBase.funGetConnetJssj(clsCb.getCtx(), clsCb.getsFunNm(), clsCb.getsParam());
                } else if (nPriority == 1) {
                    clsDataBase _dataBase = new clsDataBase();
                    bChangeType = _dataBase.funGetServiceData(clsCb.getCtx(), clsCb.getsFunNm(), clsCb.getsTableGroup(), ArrData[3]);

                    ArrData = null;
                } else if (nPriority == 2) {
                    LogTool.d("新框架日志", "子线程执行页面：" + clsCb.getsYmnm() + " 的PageFragment中的函数：" + clsCb.getsFunNm());
                    clsDataBase _dataBase = new clsDataBase();
                    sResultData = _dataBase.funGetServiceData(clsCb.getCtx(), clsCb.getsFunNm(), clsCb.getsTableGroup(), ArrData[3]);
                    if (clsCb.getnAccessType() == 2) {//直接加入到缓存中
                        String[] ss = ArrData[3].split(String.valueOf('\u0001'), 3);
                        if (sResultData == false) {
                            bChangeType = sResultData;
                        } else {
                            if (clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(ss[0] + "," + ss[1]) != null) {
                                bChangeType = sResultData;
                            }
                        }
                        if (bChangeType) {
                            bChangeType = _dataBase.funSetMerrayBitmap(clsCb.getCtx(), ss[0], ss[1]);
                        }
                    } else {
                        bChangeType = sResultData;
                        ArrData = null;
                    }
                } else {
                    bChangeType = false;
                    ArrData = null;
                }
            } catch (Exception e) {
                bChangeType = sResultData;
                ArrData = null;
            } catch (Error e) {
                bChangeType = sResultData;
                ArrData = null;
                throw e;
            } finally {

                if (clsCb.getmUIHandler() != null) {
                    msg = clsCb.getmUIHandler().obtainMessage();
                    clsCb.setsReturnChangeType(bChangeType);
                    clsCb.setsReturnArrData(ArrData);
                    msg.obj = clsCb;
                    clsCb.getmUIHandler().sendMessage(msg);
                }
                //清除线程相关信息
                synchronized (clsQueueThread.class) {
                    clsQueueThread.nCurrentThread--;
                    clsQueueThread.mMap.remove(sThreadName);
                }

                mThread = null;
                sThreadName = null;
                clsCb = null;
                mBackgroundRunnable = null;
            }

        }
    };

    /**
     * Get And Set Function
     */

    public clsConnectBean getClsCb() {
        return clsCb;
    }

    public void setClsCb(clsConnectBean clsCb) {
        this.clsCb = clsCb;
    }

    public long getlLevel() {
        return lLevel;
    }

    public void setlLevel(long lLevel) {
        this.lLevel = lLevel;
    }

    public void clsChildThreadStart() {
        mThread = new Thread(mBackgroundRunnable);
        mThread.start();
    }

    public void setsThreadName(String sThreadName) {
        this.sThreadName = sThreadName;
    }

    public int getnPriority() {
        return nPriority;
    }

    /**
     * 设置线程执行级别
     */
    public void setnPriority(int nPriority) {
        this.nPriority = nPriority;
    }
}
