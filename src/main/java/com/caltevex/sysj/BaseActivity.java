package com.caltevex.sysj;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.mob.tools.utils.UIHandler;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.SystemBarTintManager;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.easemob.HXSDKHelper;
import com.caltevex.sysj.entity.MenuItemView;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.home.adapter.MainMenuAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PermissionsManager;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements AdapterView.OnItemClickListener, PlatformActionListener, Handler.Callback {
    protected TextView mBaseTitle;
    protected RelativeLayout mLayoutTitle;
    public IImageView mViewMenu;
    protected LinearLayout mBaseBack;
    protected LinearLayout mLinearTitle;
    private List<Activity> activityList;
    protected PopupWindow popu;
    private SystemBarTintManager tintManager;
    protected SharePopupWindow share;
    protected ShareWeiXinPopupWindow shareWeiXin;
    protected List<MenuItemView> menus;

    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        App.screenW = metrics.widthPixels;
        App.screenH = metrics.heightPixels;

        menus = new ArrayList<MenuItemView>();

        putMenu(R.drawable.menu_cart, "购物车");

        activityList = new LinkedList<Activity>();
    }

    protected void hideTitle(int VISIBLE) {
        mLinearTitle.setVisibility(VISIBLE);
    }

    public void addClass(Activity activity) {
        App.getInstance().addBuyActivity(activity);
    }

    public void clearClass() {
        App.getInstance().clearClass();
    }

    protected void initTitle() {
        mLayoutTitle = (RelativeLayout) findViewById(R.id.title);
        mBaseBack = (LinearLayout) findViewById(R.id.title_back);
        mLinearTitle = (LinearLayout) this.findViewById(R.id.view_top);
        mBaseTitle = (TextView) findViewById(R.id.title_content);
        mViewMenu = (IImageView) findViewById(R.id.title_menu);

        // 隐藏菜单
        mViewMenu.setVisibility(View.GONE);

        mBaseBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBaseMenu();
            }
        });
    }

    protected void setHideMenu() {
        mViewMenu.setVisibility(View.INVISIBLE);
    }

    protected void setBaseTitle(String title) {
        mBaseTitle.setVisibility(View.VISIBLE);
        mBaseTitle.setText(Html.fromHtml(title));
    }

    protected void putMenu(int resId, String name) {
        MenuItemView temp = new MenuItemView();
        temp.setName(name);
        temp.setResId(resId);
        menus.add(temp);
    }

    protected void colsePopupWindow() {
        popu.dismiss();
    }

    private void setBaseMenu() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popu_list, null);
        ListView list = (ListView) view.findViewById(R.id.lv_popup_list);

        popu = new PopupWindow(view, (int) (getScreen().widthPixels * 0.4),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setAdapter(new MainMenuAdapter(BaseActivity.this, menus));

        popu.setFocusable(true);
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setOutsideTouchable(true);
        popu.showAsDropDown(mViewMenu);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        list.setOnItemClickListener(this);
    }

    protected DisplayMetrics getScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            HXSDKHelper.getInstance().getNotifier().reset();
        } catch (Exception e) {
        }
        if (share != null) {
            share.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

    /**
     * 分享
     */
    public void showShare(View view, ShareModel shareModel) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        share = new SharePopupWindow(this);
        share.setPlatformActionListener(this);
        share.initShareParams(shareModel);
        share.showShareWindow(0);
        share.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    public void showShare(View view, ShareModel shareModel, int type) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        share = new SharePopupWindow(this);
        share.setPlatformActionListener(this);
        share.initShareParams(shareModel);
        share.showShareWindow(type);
        share.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    public void showShare(View view, ShareModel shareModel, final Activity activity) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.5f;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            share = new SharePopupWindow(activity);
            share.setPlatformActionListener(this);
            share.initShareParams(shareModel);
            share.showShareWindow(0);
            share.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            share.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    params.alpha = 1f;
                    activity.getWindow().setAttributes(params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
        LogTool.i("分享返回信息-->" + platform.getName() + "--" + action + "---" + t.toString());
    }

    public Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                return;
            }
            clsConnectBean mPaBean = (clsConnectBean) msg.obj;
            if (mPaBean.issReturnChangeType()) {
                // 判断是否是图片
                if (mPaBean.getnAccessType() == 2) {
                    String FILE_SEPARATOR1 = "\u0001";
                    String[] sArrParamTemp;
                    String[] sArrParam;
                    sArrParam = mPaBean.getsArrParam();
                    if (sArrParam.length != 6) {
                        return;
                    }
                    sArrParam[3] = sArrParam[3] + FILE_SEPARATOR1 + " ";
                    sArrParamTemp = sArrParam[3].split(FILE_SEPARATOR1);
                    if (sArrParamTemp.length != 4) {
                        return;
                    }
                    if (mPaBean.getObjView() instanceof ImageView) {
                        if ("20005".equals(mPaBean.getsFunNm())) {
                            LogTool.d("handeler5", Arrays.toString(mPaBean.getsArrParam()));
                        }
                        ImageView mImageView = (ImageView) mPaBean.getObjView();
                        LogTool.d("handeler11115", Arrays.toString(mPaBean.getsArrParam()));
                        new clsDataBase().funLoadPicView(mPaBean.getCtx(), mImageView, sArrParamTemp[0], sArrParamTemp[1]);
                    }
                } else if (mPaBean.getnAccessType() == 4) {
                    String FILE_SEPARATOR1 = "\u0001";
                    String[] sArrParamTemp;
                    String[] sArrParam;
                    sArrParam = mPaBean.getsArrParam();
                    if (sArrParam.length != 6) {
                        return;
                    }
                    sArrParam[3] = sArrParam[3] + FILE_SEPARATOR1 + " ";
                    sArrParamTemp = sArrParam[3].split(FILE_SEPARATOR1);
                    if (sArrParamTemp.length != 4) {
                        return;
                    }
                    if (mPaBean.getObjView() instanceof TextView) {
                        TextView mTextView = (TextView) mPaBean.getObjView();
                        new clsDataBase().funLoadTextView(mPaBean.getCtx(), mTextView, sArrParamTemp[0], sArrParamTemp[1]);
                    }
                }
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.makeText(this, "取消分享").show();
                break;
            case 1:
                ToastUtils.makeText(this,
                        (msg.obj instanceof WechatClientNotExistException) ? getResources().getString(R.string.wechat_client_inavailable)
                                : (msg.obj instanceof WechatTimelineNotSupportedException) ? getResources().getString(R.string.wechat_client_inavailable)
                                : (msg.obj instanceof QQClientNotExistException) ? getResources().getString(R.string.qq_client_inavailable)
                                : (msg.obj instanceof Throwable && msg.obj.toString() != null && msg.obj.toString().contains("prevent duplicate publication")) ? getResources().getString(R.string.prevent_duplicate)
                                : (msg.obj.toString().contains("error")) ? getResources().getString(R.string.share_failed_error)
                                : getResources().getString(R.string.share_failed)).show();
                break;
            case 2:
                // 成功
                ToastUtils.makeText(this, "分享成功").show();
                break;
        }
        if (share != null) {
            share.dismiss();
        }
        return false;
    }

    public void setStatusBar(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (enable) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                // 激活状态栏设置
                tintManager.setStatusBarTintEnabled(enable);
                // 设置状态栏颜色
                tintManager.setStatusBarTintResource(android.R.color.transparent);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * @param requestCode            请求权限
     * @param permission             权限
     * @param allowableRunnable      允许执行
     * @param disallowableRunnable   不允许执行
     * @throws IllegalArgumentException 传入的允许执行参数为空时报异常
     */
    protected void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null)
            throw new IllegalArgumentException("allowableRunnable == null");

        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null)
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果API版本在23以上，就动态申请权限
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run();
            }
        } else {
            //API版本在23以下，不需要动态申请权限
            allowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //回调权限申请的结果
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Runnable allowRun = allowablePermissionRunnables.get(requestCode);
            if (allowRun != null)
                allowRun.run();
        } else {
            Runnable disallowRun = disallowablePermissionRunnables.get(requestCode);
            if (disallowRun != null)
                disallowRun.run();
        }
    }


}
