/*
 * A mutable holder that carries one request from the clsChildThread launchers through the
 * clsMyThread queue to clsHandler's UI Handler. It stores the context, the Handler, the function
 * name, the parameters, the view to update and the access type. It also stores the returned data
 * and a completion flag, which clsHandler reads to choose its callback.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.os.Handler;

/**
 * 作用：线程创建时用闭 线程执行完成后再反馈给 处理对象时用
 */
public class clsConnectBean {
    private Context ctx; // 上下文对象
    /**
     * clsHandler.mUIHandler reads this bean from Message.obj.
     */
    private Handler mUIHandler; // 将得到的数据 发送到主线程的 handler
    private String sFunNm; // 方法名
    private String sSoapAction; // 访问 wsdl 时用到的 SoapAction
    /**
     * clsHandler needs six entries for types 1, 2 and 4, and rewrites entry 3 in place.
     */
    private String[] sArrParam; // 方法参数
    /**
     * Defaults to "1"; the launchers in clsChildThread overwrite it with sArrParam[1].
     */
    private String sTableGroup = "1"; // 隶属于那个星表
    private String sParam; // 参数
    /**
     * clsHandler reads this for type 3; null, length 1, and a first entry of "1" choose its three
     * outcomes.
     */
    private String[] sReturnArrData; // 返回数据
    /**
     * True sends the bean to clsHandler's per-type handling; false sends it to
     * funThreadNoticThreadEnd.
     */
    private boolean sReturnChangeType;// 是否返回 改变类型了 即执行完了 数据无论成功与失败已经返回了
    /**
     * Set to 1, 2, 3 or 4 by the clsChildThread launchers; clsHandler ignores any other value once
     * the flag is true.
     */
    private int nAccessType;// 此值表示各种状态 1 并与工作 2 表示只是更图片 3 表示只是取现在数据 4 表示文本
    private String sYmnm;// 此连接的ymnm 为 其本身用于识别相关的唯一页面
    /**
     * clsHandler uses this only when it is an ImageView (type 2) or a TextView (type 4).
     */
    private Object objViw;// 用于参与和 txt 或 image 相关的动作

    public Object getObjView() {
        return objViw;
    }

    public void setObjView(Object obj) {
        // Stored as Object; the type is only checked later by instanceof in clsHandler.
        this.objViw = obj;
    }

    public String getsYmnm() {
        return sYmnm;
    }

    public void setsYmnm(String ymnm) {
        this.sYmnm = ymnm;
    }

    public int getnAccessType() {
        return nAccessType;
    }

    public void setnAccessType(int nAccess) {
        this.nAccessType = nAccess;
    }

    public String getsTableGroup() {
        return sTableGroup;
    }

    public void setsTableGroup(String sTable) {
        this.sTableGroup = sTable;
    }

    public Handler getmUIHandler() {
        return mUIHandler;
    }

    public void setmUIHandler(Handler mUIHandler) {
        this.mUIHandler = mUIHandler;
    }

    public String getsFunNm() {
        return sFunNm;
    }

    public void setsFunNm(String sFunNm) {
        this.sFunNm = sFunNm;
    }

    public String getsSoapAction() {
        return sSoapAction;
    }

    public String[] getsArrParam() {
        return sArrParam;
    }

    public void setsArrParam(String[] sArrParam) {
        this.sArrParam = sArrParam;
    }

    public void setsSoapAction(String sSoapAction) {
        this.sSoapAction = sSoapAction;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public boolean issReturnChangeType() {
        return sReturnChangeType;
    }

    public void setsReturnChangeType(boolean sReturnChangeType) {
        this.sReturnChangeType = sReturnChangeType;
    }

    public String getsParam() {
        return sParam;
    }

    public String[] getsReturnArrData() {
        return sReturnArrData;
    }

    public void setsReturnArrData(String[] sReturnArrData) {
        this.sReturnArrData = sReturnArrData;
    }

    public void setsParam(String sParam) {
        this.sParam = sParam;
    }
}
