/*
 * Runs the screen where the user opens red packets left over after a red-packet rain.
 * onActivityCreated splits the page data on '^': the first field is the packet count and the last
 * field is the id sent with every request. A zero count jumps straight to page 350. Otherwise a
 * 336 request fetches the current count, and the layout is built. Each tap on the third row sends
 * a 340 request. The reply either opens page 340 with the won packet or plays a swing animation
 * showing the row as empty. The static num counter is shared by all these steps and decides when
 * to leave for page 350.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.Arrays;

//红包雨拆分
public class FragmentRainOverChai extends PageFragment implements InfaceFragmentSon, View.OnClickListener {


    private ImageView chai_image1, chai_image2, chai_image3;
    private ImageView beiimg1, beiimg2, beiimg3;
    private ImageView pin_img1, pin_img2, pin_img3;
    private ImageView closeimg1, closeimg2, closeimg3;
    private TextView ping_tv1, ping_tv2, ping_tv3;
    private TextView changce_tv1, changce_tv2, changce_tv3;
    private TextView animationtv;
    private ImageView smallImg;
    private TextView rednumtv;
    private TextView tipstv;
    /**
     * num is static, so every instance shares it. It is set from dataArrays[0] and again from the
     * 336 reply, and is decremented after a successful 340 reply and in funTo340Fragment. It can
     * therefore reach -1, which onClick treats as "all opened".
     */
    static int num;

    /**
     * Raw '^'-separated string taken from sArrData[3]. Field 0 is the count, and the last field is
     * the id passed to the 336 and 340 requests and to page 350.
     */
    private String lastPageData;
    String[] dataArrays;
    String aboutShop;
    private ProgressBar httpprogressbar;
    /**
     * Screen width in pixels from the default display, used only to place the rotation pivot in
     * startAnimationForView.
     */
    int Screenwidth;

    private FrameLayout fr1, fr2, fr3;
    /**
     * Set to false when a 340 request is sent and to true when its reply succeeds.
     */
    private boolean canReduce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If sArrData has no index 3, the catch returns before any view is inflated, so the
        // fragment stays empty.
        try {
            lastPageData = sArrData[3];
        } catch (Exception e) {
            LogTool.d("拆分数据", e.toString());
            return;
        }
        LogTool.d("收到", lastPageData);
        WindowManager wm = (WindowManager) ctx.getSystemService("window");
        Screenwidth = wm.getDefaultDisplay().getWidth();

        // Example: "3^x^42" gives ["3","x","42"], so num is 3 and the request id is "42". A
        // non-numeric first field makes parseInt below throw, and that is not caught.
        dataArrays = clsBase.funSplitByString(lastPageData, "^");

        LogTool.d("拆分数据", Arrays.toString(dataArrays));

        num = Integer.parseInt(dataArrays[0]);
        // With no packets left, the layout is never inflated and the page switches to 350 with the
        // id as its parameter.
        if (num == 0) {
            //没有红包啦
            funSetTextValueByService(null, null, "10", "260");
            String[] strData = {"350", "0", "0", dataArrays[dataArrays.length - 1], "", null};
            cPd.SetNextParam(strData);
            cPd.setReType("1");
            cPd.getPageAct().funFormSwitch(strData[0]);
            return;
        }
        //请求剩余红包数量
        funSubmitDataToService("336", dataArrays[dataArrays.length - 1], 0, null);
        // This must run after dataArrays is filled, because initView and setViewValue read it.
        funLoadView();
    }


    private void initView(View view) {

        fr1 = (FrameLayout) view.findViewById(R.id.fr1);
        fr2 = (FrameLayout) view.findViewById(R.id.fr2);
        fr3 = (FrameLayout) view.findViewById(R.id.fr3);

        pin_img3 = (ImageView) view.findViewById(R.id.pin_img3);
        pin_img2 = (ImageView) view.findViewById(R.id.pin_img2);
        pin_img1 = (ImageView) view.findViewById(R.id.pin_img1);

        chai_image3 = (ImageView) view.findViewById(R.id.chai_image3);
        chai_image2 = (ImageView) view.findViewById(R.id.chai_image2);
        chai_image1 = (ImageView) view.findViewById(R.id.chai_image1);

        ping_tv3 = (TextView) view.findViewById(R.id.ping_tv3);
        ping_tv2 = (TextView) view.findViewById(R.id.ping_tv2);
        ping_tv1 = (TextView) view.findViewById(R.id.ping_tv1);

        changce_tv3 = (TextView) view.findViewById(R.id.changce_tv3);
        changce_tv2 = (TextView) view.findViewById(R.id.changce_tv2);
        changce_tv1 = (TextView) view.findViewById(R.id.changce_tv1);

        closeimg1 = (ImageView) view.findViewById(R.id.close1);
        closeimg2 = (ImageView) view.findViewById(R.id.close2);
        closeimg3 = (ImageView) view.findViewById(R.id.close3);
        tipstv = (TextView) view.findViewById(R.id.tipstv);
        rednumtv = (TextView) view.findViewById(R.id.num_red_tv);
        smallImg = (ImageView) view.findViewById(R.id.reepacket_img);
        beiimg3=(ImageView)view.findViewById(R.id.beiimg3);
        beiimg2=(ImageView)view.findViewById(R.id.beiimg2);
        beiimg1=(ImageView)view.findViewById(R.id.beiimg1);

        httpprogressbar = (ProgressBar) view.findViewById(R.id.httpprogressbar);
        animationtv = (TextView) view.findViewById(R.id.animationtv);
        // Stays hidden until a successful 340 reply shows it for 300 ms.
        animationtv.setVisibility(View.GONE);
        setViewValue();
        addListener();
        // A second 336 request is issued here, so two count replies arrive on load; the later one
        // sets num.
        funSubmitDataToService("336", dataArrays[dataArrays.length - 1], 0, null);
        LogTool.d("测试id", Arrays.toString(dataArrays));

    }

    private void addListener() {

        // Only the third row is clickable, and onClick does not check which view was tapped.
        chai_image3.setOnClickListener(this);
    }

    private void setViewValue() {

        rednumtv.setText(dataArrays[0]);
        num = Integer.parseInt(dataArrays[0]);
        funGetBitmapByService(chai_image3, "", "10", "50");
        funGetBitmapByService(chai_image2, "", "10", "50");
        funGetBitmapByService(chai_image1, "", "10", "50");
        funGetBitmapByService(smallImg, "", "10", "130");
        funGetBitmapByService(beiimg3, "", "10", "45");
        funGetBitmapByService(beiimg2, "", "10", "45");
        funGetBitmapByService(beiimg1, "", "10", "45");

        funGetBitmapByService(pin_img3, "", "10", "220");
        funGetBitmapByService(pin_img2, "", "10", "220");
        funGetBitmapByService(pin_img1, "", "10", "220");
    }

    /**
     * Created with the looper of the thread that constructs the fragment. Message what=1 hides
     * animationtv. Returning false lets the handler's default handling run afterwards.
     */
    private Handler animationHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {

                animationtv.setVisibility(View.GONE);
            }
            return false;
        }
    });


    private void funLoadView() {
        // Inflated without a parent, so the MATCH_PARENT params are supplied at addView.
        View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_rain_over_chai, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Views are looked up and filled on the detached view before it is attached to lymain.
        initView(view);
        lymain.addView(view, lp);

    }

    @Override
    public void funThreadNoticeLoadView(String strPageCode) {

    }

    /**
     * 抽取动画
     *
     * @param view
     */
    private void startAnimationForView(View view) {
        int[] viewlocation = new int[2];
        // Window coordinates of fr3; if fr3 has not been laid out yet, its width and height are 0.
        fr3.getLocationInWindow(viewlocation);//获取在整个窗口的坐标
        float toY = viewlocation[1] + fr3.getHeight();
        // Both operands are int, so the division truncates before the float conversion. A width of
        // 1080 and fr3 width of 900 gives 90.0, and 1081 also gives 90.0.
        float subWidth = (Screenwidth - fr3.getWidth()) / 2;
        // ABSOLUTE pivots are measured from the animated view's own top-left. With subWidth 90 and
        // toY 1500, the view turns 90° counter-clockwise about a point 90 px left of it and 1500
        // px down. Without fillAfter it snaps back when the 300 ms run ends.
        Animation mAnimation = new RotateAnimation(0, -90, Animation.ABSOLUTE, -subWidth,
                Animation.ABSOLUTE, toY);
        mAnimation.setDuration(300);
        view.startAnimation(mAnimation);

        // Attaching the listener after startAnimation still works, because the animation only
        // begins on the next draw pass.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //3动画结束后，itemView的变化

                changce_tv3.setText("快来试试你的手气吧，有机会得到百元红包额！");
                changce_tv3.setTextSize(16.0f);
                chai_image3.setVisibility(View.VISIBLE);

                DisplayMetrics dm = new DisplayMetrics();

                tipstv.setText("点击拆红包，祝你好运连连");

                // num has already been decremented by the 340 handler, so an emptied counter
                // leaves for page 350 once the swing finishes.
                if (num <= 0) {
                    funTo340Fragment();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void funThreadNoticNowData(String strDataID, boolean IsSuccess, String[] strArrReturnData) {

        //领取信息
        if (strDataID.equals("340")) {
            if (IsSuccess) {
                LogTool.d("340返回", Arrays.toString(strArrReturnData));
                httpprogressbar.setVisibility(View.GONE);
                canReduce = true;

                if (canReduce) {
                    animationtv.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    message.what = 1;
                    // The 300 ms delay equals the swing duration, so the banner hides as the
                    // animation ends.
                    animationHandler.sendMessageDelayed(message, 300);

                    // The counter is lowered locally, not from the reply. At 0 the page switches
                    // to 350 before the status below is read.
                    if (num > 0) {
                        num--;
                        String countNum = String.valueOf(num);
                        rednumtv.setText(countNum);
                    } else {
                        funTo340Fragment();
                    }
                }
                LogTool.d("内容", Arrays.toString(strArrReturnData));
                // strArrReturnData[1] is a status. "1" means nothing was left and "0" means a
                // packet was won; any other value only updates the counter above.
                if (strArrReturnData[1].equals("1")) {//已经抽完了
                    changce_tv3.setText("空");
                    changce_tv3.setTextSize(32.0f);
                    chai_image3.setVisibility(View.GONE);
                    // The swing's end handler restores this row's text and chai_image3.
                    startAnimationForView(fr3);
                    funSetTextValueByService(tipstv, "", "10", "240");

                } else if (strArrReturnData[1].equals("0")) {//成功抢到红包
                    LogTool.d("抢到红包", "成功" + Arrays.toString(strArrReturnData));
                    aboutShop = strArrReturnData[2];
                    // Field 3 of aboutShop is the key for the bitmap and text requests that
                    // follow.
                    final String[] strArrActiveData = clsBase.funSplitBychar(aboutShop, 1);
                    funGetBitmapByService(null, "", "20010", strArrActiveData[3]);
                    funGetBitmapByService(null, "", "10", "80");
                    funSetTextValueByService(null, "", "20020", strArrActiveData[3]);
                    String[] strArrRedpack = clsBase.funSplitBychar(strArrReturnData[3], 7);
                    LogTool.d("抢到红包", "成功" + Arrays.toString(strArrActiveData));


                    String ss=strArrReturnData[3];

                    String aa=strArrReturnData[4];

                    String cc=strArrReturnData[5];
                    // aboutShop and reply fields 3, 4 and 5 are joined with the backspace
                    // character '\b' into the single parameter for page 340. A reply with fewer
                    // than six entries throws here.
                    String[] strData = {"340", "0", "1", aboutShop+"\b"+ss+"\b"+aa+"\b"+cc, "领取红包", null};
                    //跳转到开红包页
                    cPd.SetNextParam(strData);
                    cPd.setReType("1");
                    cPd.getPageAct().funFormSwitch(strData[0]);
                }
            } else {
                LogTool.d("红包雨返回数据", "失败" + Arrays.toString(strArrReturnData));
                httpprogressbar.setVisibility(View.GONE);
            }
        } else if (strDataID.equals("336")) {
            if (IsSuccess) {
                rednumtv.setText(strArrReturnData[1]);
                // The server count replaces num. A count of zero or less triggers the page's back
                // action instead of staying on this screen.
                num = Integer.parseInt(strArrReturnData[1]);
                if (num <= 0) {
                    cPd.getPageAct().funFanhuiBtn();
                }
                LogTool.d("336返回", Arrays.toString(strArrReturnData) + num);
            } else {
                LogTool.d("336返回", "失败" + Arrays.toString(strArrReturnData));
            }
        }
    }

    @Override
    public void funThreadNoticImagview(String strDataID, String strToID, String strURL) {

    }

    @Override
    public void funThreadNoticTextview(TextView tv, String strDataID, String strColleID, String strValue) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cCon) {

    }

    @Override
    public void notifyObserver5s(clsConnectBean clsCon) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // There are three cases. At 1 or more a 340 request is sent. At exactly 0 the page moves
        // to 350. A negative value, reachable only after funTo340Fragment has decremented 0, shows
        // a toast.
        if (num >= 1) {
            //发送一个正在拆红包的请求
            funSubmitDataToService(
                    "340",
                    dataArrays[dataArrays.length - 1],
                    0, "");
            httpprogressbar.setVisibility(View.VISIBLE);
            // Reset here and set to true only when the matching 340 reply reports success.
            canReduce = false;
        } else if (num == 0) {
            funTo340Fragment();
        } else {
            Toast.makeText(ctx, "红包已拆完", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 跳转到350页
     */
    private void funTo340Fragment() {
        funSetTextValueByService(null, null, "10", "260");
        // This takes num from 0 to -1, so a later onClick shows the toast instead of switching
        // pages again.
        num--;
        rednumtv.setText("0");
        // These are the same page-350 parameters as in the zero-count branch of onActivityCreated.
        String[] strData = {"350", "0", "0", dataArrays[dataArrays.length - 1], "", null};
        cPd.SetNextParam(strData);
        cPd.setReType("1");
        cPd.getPageAct().funFormSwitch(strData[0]);
    }
}
