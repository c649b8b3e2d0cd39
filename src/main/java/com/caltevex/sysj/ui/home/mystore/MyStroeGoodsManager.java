/*
 * A goods-management screen for one item of the merchant's store. The boolean extra "isRuku" picks
 * one of two modes. In one mode a GetProxyGoods is shown read-only through initData2. In the
 * other, initData shows a GetMyWareHouse with its status, run and service switches and action
 * buttons. Flipping a switch posts the new flag to the server; a success reply writes the same
 * value into FrangMentSearch's list entry at the "position" extra and refreshes its adapter.
 * Putting the item on sale, taking it down and deleting it are passed to
 * MyStoreGoodsSearch.getInstance(), and getInstance() exposes the live screen through a static
 * field.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.SwitchButton;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetProxyGoods;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.AffiliateActivity;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.DepositDescription;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 商品管理：设为跑腿、服务，进入卖场、下架或删除，设置分类
 */
public class MyStroeGoodsManager extends BaseActivity implements View.OnClickListener {

    /**
     * Row containers; initData hides several of them for goods with status 2 or 3.
     */
    private LinearLayout mLayoutSalor, mLayoutEnterTime, mLayoutUp, mLayoutrun, mLayoutServiece, mLayoutDown, mLayoutBorder, goodsFenLeiLayout;
    private LinearLayout mLayoutGoodsDetail;// 到商品详情
    private TextView mTextStatus, mTextBusinesStatus, mTextPosit, mTextCategory, mTextName, mTextPrice, mTextMoney, mTextTime, mTextInventeryNum, mTextSaleNum;
    private ImageView mImageFlag, mImageLogo, mImageRight;
    /**
     * Only one of these two models is filled: getMyWareHouse when isRuku is false, getProxyGoods
     * when it is true. Click handlers check isRuku before they read either one.
     */
    private GetMyWareHouse getMyWareHouse;
    private GetProxyGoods getProxyGoods;
    private SwitchButton mSwitchRun, mSwitchService;
    /**
     * Besides the value sent to the server, this decides whether turning the run switch on shows
     * the deposit notice. The notice appears only when the stored value is still 1.
     */
    private int isRun = 1;//是否是跑腿 1否 2是
    private Button mngDelBtn, mngUpBtn;
    private boolean isRuku;
    private LinearLayout switchLayout;
    private boolean upgoods;
    /**
     * Picks which timestamp initData shows: entertime when true, saletime when false.
     */
    private boolean cangku;    // 是不是进了仓库库存
    private boolean flag;
    /**
     * Stays 0 until the service switch listener first sets it to 1 or 2.
     */
    private int isService;// 1否 2是

    /**
     * Static handle returned by getInstance(); it is set in onCreate and cleared in onDestroy.
     */
    private static MyStroeGoodsManager instance;
    private boolean isChecked = false;
    /**
     * Index into FrangMentSearch's getMyWareHouseList that the server callbacks update. It must
     * point at the same item this screen shows, or a different row gets changed.
     */
    private int position;//位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_goods_manager);
        initTitle();
        setBaseTitle("商品管理");
        setHideMenu();
        instance = this;
        // The launching intent must carry an extras bundle. The booleans default to false when
        // missing, and position defaults to 0.
        isRuku = getIntent().getExtras().getBoolean("isRuku", false);
        upgoods = getIntent().getExtras().getBoolean("upgoods", false);
        cangku = getIntent().getExtras().getBoolean("cangku", false);
        flag = getIntent().getExtras().getBoolean("flag");
        position = getIntent().getExtras().getInt("position");//位置
        // initView has to run first because both data methods write into the views it looks up.
        if (isRuku) {
            getProxyGoods = getIntent().getParcelableExtra("getmyproxy");
            initView();
            initData2();
        } else {
            getMyWareHouse = getIntent().getParcelableExtra("getmywarehouse");
            initView();
            // Passing false makes initData set the switches from the model's stored isrun and
            // isservice values.
            initData(false);
        }
    }

    /**
     * Returns the most recently created screen; the field is assigned in onCreate and cleared in onDestroy.
     */
    public static MyStroeGoodsManager getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only when it still points at this screen, so a newer instance created
        // before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        // Looks up every view and wires the click listeners. switchLayout starts hidden, and
        // initData shows it only when the item is run-enabled.
        mLayoutBorder = (LinearLayout) findViewById(R.id.layout_border_goods_manager);
        mImageRight = (ImageView) findViewById(R.id.img_goods_manage_right);
        mTextStatus = (TextView) findViewById(R.id.txt_time_status);
        mTextBusinesStatus = (TextView) findViewById(R.id.txt_busines_status);
        mLayoutEnterTime = (LinearLayout) findViewById(R.id.layout_time_entertime);
        mLayoutrun = (LinearLayout) findViewById(R.id.layout_goods_manage_run);
        mLayoutServiece = (LinearLayout) findViewById(R.id.layout_goods_manage_service);
        mLayoutUp = (LinearLayout) findViewById(R.id.layout_up_manager);
        mTextPosit = (TextView) findViewById(R.id.txt_store_deposit);
        mTextPosit.setOnClickListener(this);
        mLayoutGoodsDetail = (LinearLayout) findViewById(R.id.layout_togoods_detail);
        mLayoutGoodsDetail.setOnClickListener(this);
        mImageFlag = (ImageView) findViewById(R.id.img_goods_manage_logo_flag);
        mTextCategory = (TextView) findViewById(R.id.txt_goods_manage_category);
        mTextName = (TextView) findViewById(R.id.txt_goods_manage_name);
        mTextPrice = (TextView) findViewById(R.id.txt_goods_manage_price);
        mTextMoney = (TextView) findViewById(R.id.txt_goods_manage_money);
        mTextTime = (TextView) findViewById(R.id.txt_goods_manage_time);
        mTextInventeryNum = (TextView) findViewById(R.id.txt_goods_manage_inventerynum);
        mTextSaleNum = (TextView) findViewById(R.id.txt_goods_manage_salnum);
        mImageLogo = (ImageView) findViewById(R.id.img_goods_manage_logo);


        switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
        mSwitchRun = (SwitchButton) findViewById(R.id.switch_mgd);
        switchLayout.setVisibility(View.GONE);
        mSwitchService = (SwitchButton) findViewById(R.id.switch_goods_manage_service);
        goodsFenLeiLayout = (LinearLayout) findViewById(R.id.goods_fenlei_layout);
        goodsFenLeiLayout.setOnClickListener(this);
        mngDelBtn = (Button) findViewById(R.id.manager_del_btn);
        mngDelBtn.setOnClickListener(this);
        mngUpBtn = (Button) findViewById(R.id.manager_up_btn);
        mngUpBtn.setOnClickListener(this);


    }


    // 数据加载
    public void initData(boolean isChecked) {
        // When isChecked is false, the switches are set from the model. When it is true, that step
        // is skipped so the switch state already on screen is kept. The change listeners are
        // attached only at the end, after this setup.
        LogTool.i("goodsstatus" + getMyWareHouse.getGoodsstatus());
        // Labels the time row as the on-sale time outside warehouse mode. Status 2 or 3 below
        // overwrites this label.
        if (!cangku) {
            mTextStatus.setText("进入卖场时间");
        }

        /**
         * 跑腿 服务开关的展示
         */

        if (!isChecked) {
            if (getMyWareHouse.getIsrun() == 2) {
                mSwitchRun.setChecked(true);
                switchLayout.setVisibility(View.VISIBLE);
                isRun = 2;

            } else {
                mSwitchRun.setChecked(false);
                switchLayout.setVisibility(View.GONE);
                isRun = 1;
            }
            if (getMyWareHouse.getIsservice() == 2) {
                mSwitchService.setChecked(true);
            } else {
                mSwitchService.setChecked(false);
            }

        }

        /**
         * 是否下架和删除状态展示
         */
        if (getMyWareHouse.getGoodsstatus() == 2) {
            switchLayout.setVisibility(View.GONE);
            mLayoutrun.setVisibility(View.GONE);
            mLayoutServiece.setVisibility(View.GONE);
            mTextBusinesStatus.setVisibility(View.VISIBLE);
            mTextStatus.setText("下架时间");
            mTextBusinesStatus.setText("此商品已被商家下架");
            mngUpBtn.setVisibility(View.VISIBLE);
            mImageRight.setVisibility(View.GONE);
            mLayoutBorder.setVisibility(View.GONE);
        } else if (getMyWareHouse.getGoodsstatus() == 3) {
            switchLayout.setVisibility(View.GONE);
            goodsFenLeiLayout.setVisibility(View.GONE);
            mLayoutrun.setVisibility(View.GONE);
            mTextBusinesStatus.setVisibility(View.VISIBLE);
            mLayoutServiece.setVisibility(View.GONE);
            mTextBusinesStatus.setText("此商品已被商家删除");
            mTextStatus.setText("删除时间");
            mngUpBtn.setVisibility(View.VISIBLE);
            mImageRight.setVisibility(View.GONE);
            mLayoutBorder.setVisibility(View.GONE);
        }

        /**
         * 进入我的仓库和进入卖场的时间
         */
        if (cangku) {
            // The time comes as a string and is parsed with Long.valueOf. A null or non-numeric
            // value throws NumberFormatException, which nothing here catches.
            mTextTime.setText(DateFormat.getStringDate(Long.valueOf(getMyWareHouse.getEntertime())));
        } else {
            mTextTime.setText(DateFormat.getStringDate(Long.valueOf(getMyWareHouse.getSaletime())));
        }

        mTextName.setText(getMyWareHouse.getName());//商品名称
        mTextInventeryNum.setText(getMyWareHouse.getNum() + "");//库存数量

        //商品加价钱
        String price = "";
        // An empty markup shows the currency sign alone, e.g. "¥".
        if (!TextUtils.isEmpty(getMyWareHouse.getMoney())) {
            price = getMyWareHouse.getMoney();

        }
        mTextMoney.setText("¥" + price);
        mTextSaleNum.setText(getMyWareHouse.getSalenum() + "");//商品售出数量

        //零售价
        if (!TextUtils.isEmpty(getMyWareHouse.getPrice())) {
            mTextPrice.setText("¥" + getMyWareHouse.getPrice());
        } else {
            mTextPrice.setText("¥" + 0);
        }
        // An empty classification is shown as the "未分类" placeholder.
        if (TextUtils.isEmpty(getMyWareHouse.getClassify())) {
            mTextCategory.setText("未分类");//分类
        } else {
            mTextCategory.setText(getMyWareHouse.getClassify() + "");//分类
        }
        //是否在卖场
        boolean flag = this.flag;
        boolean cangku = this.cangku;
        // Sets the up button label and flag icon. Status 2 or 3 gives "删除" with no icon. Any other
        // status goes by saleflag. For example, status 1 with saleflag 0 gives "进入卖场" with the
        // icon hidden, and status 1 with saleflag 1 gives "下架" with the icon shown.
        if (getMyWareHouse.getGoodsstatus() == 2 || getMyWareHouse.getGoodsstatus() == 3) {
            mImageFlag.setVisibility(View.GONE);
            mngUpBtn.setText("删除");
        } else {
            if (getMyWareHouse.getSaleflag() == 0) {
                mImageFlag.setVisibility(View.GONE);
                mngUpBtn.setText("进入卖场");

            } else {
                mImageFlag.setVisibility(View.VISIBLE);
                mngUpBtn.setText("下架");

            }
        }

        //商品图片
        if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
            App.getInstance().getImageLoader().displayImage(getMyWareHouse.getImg(), mImageLogo, UIUtils.getDisplayImageSquare());
        }

        // Turning the switch on opens DialogActivity with the deposit notice, but only if isRun
        // was 1. It then sets isRun to 2 and shows switchLayout. Turning it off sets 1 and hides
        // the layout. A request is posted in both directions, and the isChecked field is set true
        // after the first toggle.
        mSwitchRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (isRun == 1) {
                        startActivity(new Intent(MyStroeGoodsManager.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "亲：你在跑腿取货时，需要货品价格等值的押金哦~"));
                    }
                    switchLayout.setVisibility(View.VISIBLE);
                    isRun = 2;
                } else {
                    isRun = 1;
                    switchLayout.setVisibility(View.GONE);
                }
                setGoodsByRun(getMyWareHouse.getId() + "", isRun, b);
                MyStroeGoodsManager.this.isChecked = true;
            }
        });
        // Maps on/off to 2/1 and posts it. Unlike the run switch, there is no dialog and no layout
        // change.
        mSwitchService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isService = 2;
                } else {
                    isService = 1;
                }
                setGoodsByService(getMyWareHouse.getId() + "", isService, b);

            }
        });


    }


    public void initData2() {
        // Proxy mode fills only the text and image views. The switches, status rows and button
        // labels keep their initView state, and the markup here has no currency sign.
        mTextName.setText(getProxyGoods.getName());//商品名称
        mTextInventeryNum.setText(getProxyGoods.getNum() + "");//库存数量

        //商品加价钱
        String price = "";
        if (!TextUtils.isEmpty(getProxyGoods.getMoney())) {
            price = getProxyGoods.getMoney();
        }
        mTextMoney.setText(price);
        mTextSaleNum.setText(getProxyGoods.getSalenum() + "");//商品售出数量

        //零售价
        if (!TextUtils.isEmpty(getProxyGoods.getPrice())) {
            mTextPrice.setText("¥" + getProxyGoods.getPrice());
        } else {
            mTextPrice.setText("¥" + 0);
        }
        boolean flag = this.flag;
        LogTool.i("cangku" + this.cangku);

        //商品图片
        if (!TextUtils.isEmpty(getProxyGoods.getImg())) {
            App.getInstance().getImageLoader().displayImage(getProxyGoods.getImg(), mImageLogo, UIUtils.getDisplayImageSquare());
        }
    }

    @Override
    public void onClick(View view) {
        // In proxy mode only the detail row and the deposit text do anything; the category, up and
        // del buttons break out early.
        switch (view.getId()) {
            case R.id.layout_togoods_detail://商品详情
                if (isRuku) {
                    startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("goodsid", getProxyGoods.getId() + "").putExtra("manager", true));
                } else {
                    // Items with status 2 or 3 do not open the detail screen.
                    if (getMyWareHouse.getGoodsstatus() == 2 || getMyWareHouse.getGoodsstatus() == 3) {
                        return;
                    }

                    startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("goodsid", getMyWareHouse.getId() + "").putExtra("manager", true));
                }
                break;
            case R.id.goods_fenlei_layout://分类 可选分类
                if (isRuku) {
                    break;
                }
                // appshopid is parsed with Integer.parseInt, so a non-numeric stored shop id
                // throws NumberFormatException before the search screen opens. This screen then
                // finishes instead of waiting for a result.
                startActivity(new Intent(MyStroeGoodsManager.this, MyStroeSelfGodsSearch.class).putExtra("myshopid", Integer.parseInt(PrefUtils.getInstance().getAppshopid())).putExtra("goodsid", getMyWareHouse.getId() + "").putExtra("flag", true).putExtra("mystore", true));
                finish();
                break;
            case R.id.txt_store_deposit: // 押金说明
                startActivity(new Intent(this, DepositDescription.class).putExtra("flag", false));
                break;
            case R.id.manager_up_btn://进入卖场或 下架   删除
                if (isRuku) {
                    break;
                }
                // Only statuses 2, 3 and 4 take the delete path; every other status goes by saleflag.
                if (getMyWareHouse.getGoodsstatus() == 2 || getMyWareHouse.getGoodsstatus() == 3 || getMyWareHouse.getGoodsstatus() == 4) {
                    //删除
                    MyStoreGoodsSearch.getInstance().alertDeleteGoods(getMyWareHouse.getId() + "");
                    // The screen closes right after the delete prompt is handed off, without
                    // waiting for its outcome.
                    finish();
                } else {
                    // saleflag 0 passes 1 to put the item on sale; any other value passes 0 to
                    // take it down. The button and model are passed along with the id.
                    if (getMyWareHouse.getSaleflag() == 0) {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves(getMyWareHouse.getId() + "", 1, mngUpBtn, getMyWareHouse, false);
                    } else {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves(getMyWareHouse.getId() + "", 0, mngUpBtn, getMyWareHouse, false);
                    }
                }
                break;
            case R.id.manager_del_btn:
                if (isRuku) {
                    break;
                }
                // Opens AffiliateActivity with the user id, sourcetype "3" and the goods id.
                startActivity(new Intent(this, AffiliateActivity.class).putExtra("userid", PrefUtils.getInstance().getUserId()).putExtra("sourcetype", "3").putExtra("goodsid", getMyWareHouse.getId()));
                break;
            default:
                break;
        }
    }

    /*
    设为跑腿
    myshopid  商家id
    isrun 1否 2是
    goodsid  商品id
    */

    public void setGoodsByRun(String goodsid, int isRun, boolean isChecked) {
        // The shop id comes from PrefUtils. isChecked is passed through so the callback knows
        // which run value to write into the local list.
        RequestParams params = new RequestParams();
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
        params.put("isrun", isRun + "");
        params.put("goodsid", goodsid);
        setGoodsRun(params, isChecked);
    }

    private void setGoodsRun(RequestParams params, final boolean isChecked) {
        // Only onSuccess is overridden here. Reply codes: 100 updates FrangMentSearch's list entry
        // and refreshes its adapter; 120 calls App.getKey(); 101 shows the parsed server message;
        // any other code shows a generic error toast. A JSONException is only printed.
        Http.post(this, Urls.SET_GOODS_BYRUN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("设置商品为跑腿-->" + json);
                StateParser parser = new StateParser();
                try {
                    Integer code = parser.parseJSON(json);
                    if (code == 100) {
                        LogTool.i("成功");
                        if (isChecked) {
                            LogTool.i("position" + position);
                            LogTool.i("size::::" + FrangMentSearch.getinstance().getMyWareHouseList.size());
                            // position must be a valid index into getMyWareHouseList, or get()
                            // throws IndexOutOfBoundsException. isChecked true stores 2, false
                            // stores 1, matching the value sent.
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsrun(2);
                        } else {
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsrun(1);
                        }
                        FrangMentSearch.getinstance().adapter.notifyDataSetChanged();

                    } else if (code == 120) {
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStroeGoodsManager.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(MyStroeGoodsManager.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*设置商品为服务
    myshopid  商家id
    isservice 1否 2是
    goodsid  商品id*/

    public void setGoodsByService(String goodsid, int isService, boolean isChecked) {
        // Same request shape as setGoodsByRun, but it sends isservice to the service endpoint.
        RequestParams params = new RequestParams();
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
        params.put("isservice", isService + "");
        params.put("goodsid", goodsid);
        setGoodsService(params, isChecked);
    }

    private void setGoodsService(RequestParams params, final boolean isChecked) {
        Http.post(this, Urls.SET_GOODS_BYSERVICE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("设置商品为服务-->" + json);
                StateParser parser = new StateParser();
                try {
                    Integer code = parser.parseJSON(json);
                    // Same reply codes as the run callback. On 100 the list entry at position gets
                    // isservice 2 when checked or 1 when not, and the adapter is refreshed.
                    if (code == 100) {
                        LogTool.i("成功");
                        if (isChecked) {
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsservice(2);
                        } else {
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsservice(1);
                        }
                        FrangMentSearch.getinstance().adapter.notifyDataSetChanged();
                    } else if (code == 120) {
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStroeGoodsManager.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(MyStroeGoodsManager.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with request code 10. It reads the int extra "flag" (default 0)
        // and only logs whether it equals 2.
        if (resultCode == RESULT_OK && requestCode == 10) {
            int flag = data.getIntExtra("flag", 0);
            LogTool.i(flag + "flag");
            if (flag == 2) {
                LogTool.i("yoyoyoyo");
            } else {
                LogTool.i("iiiiiii");
            }
        }
    }
}
