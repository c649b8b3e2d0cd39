/*
 * Takes the clsConnectBean that a worker posts in Message.obj and turns it into UI work and
 * HandlderCallBack calls on the Handler's thread. An unfinished bean goes to
 * funThreadNoticThreadEnd. A finished bean branches on nAccessType: type 1 may ask for a load
 * view, types 2 and 4 split parameter 3 on char 1 to load an image or text, and type 3 reports the
 * returned data with a success flag. The callback is optional, and each call is skipped when it is
 * null.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 作用：主要用于封装处理线程那边返回的数据 一般在单独页面使用即可，有居多的页面情况，则需要webservice 里面框成全局对象 ？
 */
public class clsHandler {
    /**
     * Null when the one-argument constructor is used, and every callback call checks for that.
     */
    protected HandlderCallBack hCallBack;
    protected Context ctx;
    /**
     * A working reference that each message overwrites; it holds either the bean's parameter array
     * or its returned data.
     */
    protected String[] sArrDataTmp;
    protected clsHandler Hanlder;

    public clsHandler(Context _ctx) {
        this.ctx = _ctx;
        Hanlder = this;
    }

    public clsHandler(Context _ctx, HandlderCallBack cb) {
        this.ctx = _ctx;
        Hanlder = this;
        hCallBack = cb;// 对当前线程进行实例化并进行数据关联
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * clsHandler has to be created on a Looper thread, normally the main one.
     */
    public Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a bean are ignored.
            if (msg.obj == null) {
                return;
            } else {
                clsConnectBean mBean = (clsConnectBean) msg.obj;
                if (mBean.issReturnChangeType()) {// 当前线程已经执行完毕

                    if (mBean.getnAccessType() == 1) {// 链接并与执行了
                        sArrDataTmp = mBean.getsArrParam();
                        // Parameter arrays that do not have exactly six entries are dropped
                        // without any callback.
                        if (sArrDataTmp.length != 6) {
                            return;
                        }

                        // Entry 5 that is non-empty and not "0" ends the handling silently; an
                        // empty entry or "0" asks the callback for a load view.
                        if (!TextUtils.isEmpty(sArrDataTmp[5])
                                && !sArrDataTmp[5].equals("0")) {// 如果当前的本地缓存
                            // 有效
                            return;
                        } else {
                            if (hCallBack != null) {
                                hCallBack.funThreadNoticeLoadView(mBean
                                        .getsFunNm());
                            }
                        }
                    } else if (mBean.getnAccessType() == 2) {// 获取一条图片
                        sArrDataTmp = mBean.getsArrParam();
                        if (sArrDataTmp.length != 6) {
                            return;
                        }
                        // Appending char 1 and a space keeps trailing empty fields through split:
                        // "a"+char1+"b"+char1 becomes {"a","b",""," "}, which is the four-part
                        // shape required below.
                        sArrDataTmp[3] = sArrDataTmp[3] + (char) 1 + " ";
                        // Entry 3 was changed in place inside the bean's own array, so the
                        // caller's parameter array sees the extra suffix.
                        String[] sArrDataTmp2 = sArrDataTmp[3]
                                .split(String.valueOf((char) 1));
                        if (sArrDataTmp2.length != 4) {
                            return;
                        }
                        if (mBean.getObjView() instanceof ImageView) {
                            ImageView imageview = (ImageView) mBean.getObjView();
                            clsDataBase mcls = new clsDataBase();
                            // The first two parts are passed to clsDataBase.funLoadPicView; the
                            // callback below still runs when the view is not an ImageView.
                            mcls.funLoadPicView(ctx, imageview,
                                    sArrDataTmp2[0], sArrDataTmp2[1]);
                        }
                        if (hCallBack != null) {
                            hCallBack.funThreadNoticImagview(sArrDataTmp[2],
                                    sArrDataTmp2[0], sArrDataTmp2[1]);
                        }
                    }else if(mBean.getnAccessType()==3){//只取当前值
                        // Type 3 reads the returned data, not the parameters.
                        sArrDataTmp=mBean.getsReturnArrData();
                        if(sArrDataTmp==null){
                            // No returned data becomes a one-entry array with a fixed message,
                            // reported as a failure.
                            sArrDataTmp=new String[1];
                            sArrDataTmp[0]="服务器无数据返回";
                            if (hCallBack != null) {
                                hCallBack.funThreadNoticNowData(mBean.getsFunNm(), false,sArrDataTmp);
                            }
                            return;
                        }else{
                            // A single entry is passed on unchanged as a failure.
                            if(sArrDataTmp.length==1){//错误信息

                                if (hCallBack != null) {
                                    hCallBack.funThreadNoticNowData(mBean.getsFunNm(), false,sArrDataTmp);
                                }
                                return;
                            }
                            // Only a first entry of exactly "1" counts as success; any other value
                            // is reported as a failure with the full array.
                            if("1".equals(sArrDataTmp[0])){//成功返回数据
                                if (hCallBack != null) {
                                    hCallBack.funThreadNoticNowData(mBean.getsFunNm(), true,sArrDataTmp);
                                }
                            }else{//无数据
                                if (hCallBack != null) {
                                    hCallBack.funThreadNoticNowData(mBean.getsFunNm(), false,sArrDataTmp);
                                }
                                return;
                            }
                        }
                    }else if (mBean.getnAccessType() == 4) {//设置一个文本和 当前页面
                        sArrDataTmp = mBean.getsArrParam();
                        if (sArrDataTmp.length != 6) {
                            return;
                        }
                        // The same char-1 padding and four-part check as type 2.
                        sArrDataTmp[3] = sArrDataTmp[3] + (char) 1 + " ";
                        String[] sArrDataTmp2 = sArrDataTmp[3]
                                .split(String.valueOf((char) 1));
                        if (sArrDataTmp2.length != 4) {
                            return;
                        }
                        // A TextView is filled directly through clsDataBase.funLoadTextView; any
                        // other view is left to the callback, which gets a null view.
                        if (mBean.getObjView() instanceof TextView) {//如果是文本框
                            TextView textview = (TextView) mBean.getObjView();
                            clsDataBase mcls = new clsDataBase();
                            mcls.funLoadTextView(ctx, textview,
                                    sArrDataTmp2[0], sArrDataTmp2[1]);
                        }else{//其他
                            if (hCallBack != null) {
                                hCallBack.funThreadNoticTextview(null,sArrDataTmp[2],
                                        sArrDataTmp2[0], sArrDataTmp2[1]);
                            }
                        }
                    }
                } else {// 未执行完成
                    // A bean whose flag is still false reaches here; the type is not checked on
                    // this path.
                    if (hCallBack != null) {
                        hCallBack.funThreadNoticThreadEnd(mBean);
                    }
                }

            }
        }
    };

    /**
     * Returns this same instance, set in both constructors.
     */
    public clsHandler getHanlder() {
        return Hanlder;
    }

    /**
     * 此类必须实现以下5个方法，主要是线程开启，线程结束 ，执行后UI数据处理事件
     */
    public interface HandlderCallBack {
        /**
         * 当前线程已经启动并未结束，存在本地则提示加载  ovrride
         * 其结果一般为返回相应的LoadView     sFunNm 用于识别这里的是哪个线程
         */
        public void funThreadNoticeLoadView(String sFunNm);

        /**
         * 当前线程更改个一个ImageView 时
         * sFunNm 用于识别哪个方法调用的
         * sLocal 所绑定的图片或者所在路径
         * sPic  图片ID 或者名称
         */
        public void funThreadNoticImagview(String sFunNm, String sLocal,
                                           String sPic);

        /**
         * 当前线程更改数据 已经结束,需要更新UI数据 override
         */
        public void funThreadNoticThreadEnd(clsConnectBean mBean);

        /**
         * 当前线程更改个一个TextView 时    用于两个参数的方法被调用的 一种情
         * sFunNm 用于识别哪个方法调用的
         * sLocal 所绑定控件ID  iamgeID
         * sPic  数据 ID
         */
        public void funThreadNoticTextview(TextView objView, String sFunNm, String sLocal, String sPic);


        /**
         * 只取当前值进行返回
         * sFunNm 方法名   bContext 是否获得数据 得到如果未得到上次的错误信息 返回 sErroMsg[0]
         * sContext 返回的数据 0表示 成功 1 表示失败   2 表示后台类型转换错误
         *          bContext 如果returnchangetype 为ture 中间我把文本错误信息也存到sReturnArrData[0] 中了
         *0 表示本地缓存有效
         * 		 		1 表示本地缓存无效 从网络成功同步到本地
         * 		 		2 表示本地缓存无效 从网络获取同步到本地 失败
         */
        public void funThreadNoticNowData(String sFunNm, boolean bContext, String[] sContext);

    }
}
