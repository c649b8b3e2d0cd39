package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.widget.TextView;

public interface InfaceFragmentSon {

    public void funThreadNoticeLoadView(String this_Tag);

    /**
     * 返回的数据
     *
     * @param this_Tag 可唯一标识，可根据这个标识，结果处理
     * @param bSccess
     * @param AllData
     */
    public void funThreadNoticNowData(String this_Tag, boolean bSccess, String[] AllData);

    /**
     * 对控件初始化
     *
     * @param textView
     * @param sFontName
     * @param sFontColor
     * @param stextValue
     */
    public void funThreadNoticTextview(TextView textView, String sFontColor, String sFontName, String stextValue);

    /**
     * 返回的图片路径，和imagview
     *
     * @param sReturnPath
     * @param sImgagview
     * @param Tag
     */
    public void funThreadNoticImagview(String sImgagview, String sReturnPath, String Tag);

    /**
     * 已执行完毕
     */
    public void funThreadNoticThreadEnd(clsConnectBean ConnectBean);

    /**
     * @param sParams
     */
    public void notifyObserver1s(String sParams);

    /**
     * @param this_Tag
     * @param sLinkType
     * @param result_Data
     */
    public void notifyObserver2s(String this_Tag, String sLinkType, String result_Data);

    /**
     * @param this_Tag
     * @param bSccess
     * @param AllData
     */
    public void notifyObserver3s(String this_Tag, boolean bSccess, String[] AllData);

    /**
     * @param sFontColor
     * @param sFontName
     * @param stextValue
     */
    public void notifyObserver4s(TextView tvTemp,String sFontColor, String sFontName, String stextValue);
    public void notifyObserver5s(clsConnectBean ConnectBean);

}
