package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;

import java.util.Random;

/**
 * 作用：用于异步另新开一个线程处理加载一个连接时第三方类 即 线程
 *       防止阻塞 UI 线程。只需要把需要执行的方法提交上来 执行就可以
 * 参写 clsConnectBean 里的 nAccessType，如下说明
 */
public class clsChildThread {

    /**
     * 作用于后台线程从本地缓存或网络获取数据
     *
     * @param ctx
     * @param mHandler
     * @param myapp    这里一般为全局变量
     * @param sym      ymnm
     * @param sFunName 封装在哪个java 里的哪个方法 如 love.caltevex.sysj.ChartMsg.caltevex.funGetChatInfo
     * @param sParams
     */
    public void funLocalCacheThreadStart(Context ctx, Handler mHandler,
                                         App myapp, String sym, String sFunName, String[] sParams) {
        // Every starter only builds a bean, names the thread "Thread #<sym>#<DesClass result>" and
        // queues it on the app queue; nothing runs on the calling thread.
        clsMyThread clsMyTh = new clsMyThread();
        clsConnectBean mBean = new clsConnectBean();
        mBean.setCtx(ctx);// 上下文 一般为当前acivity ,或者是上级 activity 如果提供一个loadview 有loadview 里面用activity .start 无
        mBean.setmUIHandler(mHandler); // 消息处理 handler 一般为activity 来实现
        mBean.setsFunNm(sFunName); // 隶属功能名称
        mBean.setsArrParam(sParams); // 相关参数
        // sParams needs at least 4 elements: index 1 is the table group, and indexes 0 and 3 go
        // into the thread name.
        mBean.setsTableGroup(sParams[1]); // 隶属星表
        mBean.setsYmnm(sym);// url 页面名称
        String sAuthun = DesClass.FLJiamiZifuInfo(mBean.getsArrParam()[0] + "_"
                + mBean.getsArrParam()[3]);
        String sThreadName = "Thread #" + sym + "#" + sAuthun;
        // Function code "20005" is queued as image access, type 2. Every other code is type 1, for
        // which clsHandler expects exactly 6 params.
        if ("20005".equals(sFunName)) {
            mBean.setnAccessType(2);
            LogTool.d("新框架日志", "页面：" + sym + " 开启图片线程");
        } else {
            mBean.setnAccessType(1);
            LogTool.d("新框架日志", "页面：" + sym + " 开启函数线程");
        }
        Random rd = new Random();
        int n = rd.nextInt(3);// 随机
        // Priority values used: 1 here, 2 for image and text, 3 for current data.
        clsMyTh.setnPriority(1);// 将内存检索优先级提上来
        clsMyTh.setClsCb(mBean);
        clsMyTh.setName(sThreadName);
        myapp.getClsQthread().addThreadQueue(clsMyTh);
    }

    /**
     * 从本地或网络获取当前图片信息
     *
     * @param ctx
     * @param mHandler
     * @param myapp    这里一般为全局变量
     * @param sym      ymnm
     * @param sFunName 封装在哪个java 里的哪个方法 如 love.caltevex.sysj.ChartMsg.caltevex.funGetChatInfo
     * @param sParams
     */
    public void funLocalImageThreadStart(Context ctx, Handler mHandler,
                                         App myapp, ImageView objView, String sym, String sFunName,
                                         String[] sParams) {
        clsMyThread clsMyTh = new clsMyThread();
        clsConnectBean mBean = new clsConnectBean();
        mBean.setCtx(ctx);
        mBean.setmUIHandler(mHandler);
        mBean.setsFunNm(sFunName); // 隶属功能名称
        mBean.setsArrParam(sParams); // 相关参数
        mBean.setsTableGroup(sParams[1]);
        mBean.setsYmnm(sym);// url 页面
        mBean.setObjView(objView);
        String sAuthun = DesClass.FLJiamiZifuInfo(mBean.getsArrParam()[0] + "_"
                + mBean.getsArrParam()[3]);
        String sThreadName = "Thread #" + sym + "#" + sAuthun;

        // For type 2, clsHandler requires 6 params, with param 3 holding exactly two char 1
        // separators.
        mBean.setnAccessType(2);
        LogTool.d("新框架日志", "页面：" + sym + " 开启图片线程");
        clsMyTh.setnPriority(2);// 将之优先级提上来
        clsMyTh.setClsCb(mBean);
        clsMyTh.setName(sThreadName);
        myapp.getClsQthread().addThreadQueue(clsMyTh);
    }


    /**
     * 现在有的页面没有图片 只需要把图片去了就可以 用此方法
     * 获取当前进来的数据并转为插入此时最新的数据，缺点无法缓存  一般用于对当前时间 有比较精确要求的
     * 如 抢楼
     *
     * @param ctx
     * @param mHandler
     * @param myapp    这里一般为全局变量
     * @param sym      ymnm
     * @param sFunName 封装在哪个java 里的哪个方法 如
     *                 love.caltevex.sysj.ChartMsg.caltevex.funGetChatInfo
     * @param sParam   参数
     */
    public void funCurrentDataThreadStart(Context ctx, Handler mHandler,
                                          App myapp, String sym, String sFunName, String sParam) {
        clsMyThread clsMyTh = new clsMyThread();
        clsConnectBean mBean = new clsConnectBean();
        mBean.setCtx(ctx);
        mBean.setmUIHandler(mHandler);
        mBean.setsFunNm(sFunName); // 隶属功能名称
        mBean.setsParam(sParam); // 相关参数
        // Type 3 carries the single sParam and no table group, which stays "1"; the handler reads
        // sReturnArrData instead of the params.
        mBean.setnAccessType(3);
        mBean.setsYmnm(sym);// url 页面
        String sAuthun = DesClass.FLJiamiZifuInfo(sFunName + "_" + sParam);
        String sThreadName = "Thread #" + sym + "#" + sAuthun;
        clsMyTh.setnPriority(3);// 将线程优先级设最低
        clsMyTh.setClsCb(mBean);
        clsMyTh.setName(sThreadName);
        myapp.getClsQthread().addThreadQueue(clsMyTh);

    }

    /**
     * 获取一个文本
     *
     * @param ctx
     * @param mHandler 如果无指定TextView 用此handler 返回并处理相关 UI 问题
     * @param myapp    这里一般为全局变量
     * @param sText    指定了一个指定控件时用
     * @param sym      ymnm
     * @param sFunName 封装在哪个java 里的哪个方法 如
     *                 love.caltevex.sysj.ChartMsg.caltevex.funGetChatInfo
     * @param sParams  参数
     */
    public void funLocalTextThreadStart(Context ctx, Handler mHandler,
                                        App myapp, TextView sText, String sym, String sFunName,
                                        String[] sParams) {
        clsMyThread clsMyTh = new clsMyThread();
        clsConnectBean mBean = new clsConnectBean();
        mBean.setCtx(ctx);
        mBean.setmUIHandler(mHandler);
        mBean.setsFunNm(sFunName);
        mBean.setsArrParam(sParams);
        mBean.setsTableGroup(sParams[1]);
        mBean.setsYmnm(sym);// url 页面
        mBean.setObjView(sText);
        // Unlike the cache and image starters, this thread name also includes sFunName.
        String sAuthun = DesClass.FLJiamiZifuInfo(sFunName + "_"
                + mBean.getsArrParam()[0] + "_" + mBean.getsArrParam()[3]);
        String sThreadName = "Thread #" + sym + "#" + sAuthun;

        // For type 4 the handler fills the TextView itself when objView is one, and otherwise
        // calls back.
        mBean.setnAccessType(4);
        Random rd = new Random();
        int n = rd.nextInt(3);// 随机
        clsMyTh.setnPriority(2);// 将文本优先级设高
        clsMyTh.setClsCb(mBean);
        clsMyTh.setName(sThreadName);
        myapp.getClsQthread().addThreadQueue(clsMyTh);
    }

}
