/*
 * Shows one factory's album as an image grid and opens a full-screen image browser when a cell is
 * tapped. onCreate reads the factory id from the intent and posts it to the album endpoint. On a
 * success state, the response fills both the entity list and a parallel list of image URLs, then
 * builds the browser config and the Glide options, and only after that sets the grid adapter.
 * Tapping a cell points the shared config at that position and hands it to the Transferee instance
 * obtained in onCreate. The back image just finishes the activity.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.SquareImageView;
import com.caltevex.sysj.entity.AlbumsBean;
import com.caltevex.sysj.glide4loader.Glide4ImageLoader;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.transferee.style.index.NumberIndexIndicator;
import com.caltevex.sysj.transferee.style.progress.ProgressPieIndicator;
import com.caltevex.sysj.transferee.transfer.TransferConfig;
import com.caltevex.sysj.transferee.transfer.Transferee;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AlbumActivity extends AppCompatActivity {

    private ImageView imgBackService;
    private GridView gvImages;
    private Context mContext;
    /**
     * Defaults to 0 when the intent has no "factoryid" extra.
     */
    private int factoryid; //厂家id
    private List<AlbumsBean.DataEntity> dataEntityList;//图片网络地址的集合
    /**
     * Filled in response order, so index i here matches dataEntityList index i and grid position
     * i; the browser uses the tapped grid position as its index into this list.
     */
    protected ArrayList<String> sourceImageList = new ArrayList<>();//原始图片的地址
    /**
     * Stays null until a successful response with at least one image arrives. The grid cells and
     * wrapOriginImageViewList read it, and both run only after that point.
     */
    private RequestOptions options;
    private Transferee transferee;
    /**
     * Built in the same success branch as options. Every tap changes this one shared instance
     * before showing it.
     */
    private TransferConfig config;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the layout is set. onDestroy calls isShown on it, so it must be non-null
        // by then.
        transferee = Transferee.getDefault(this);
        setContentView(R.layout.activity_album);
        mContext = this;
        final Intent intent = getIntent();
        factoryid = intent.getIntExtra("factoryid", 0);
        initView();
        // initData only starts an asynchronous request, so the grid stays empty until its callback
        // sets the adapter.
        initData();
        initCes();
    }

    private void initView() {
        imgBackService = findViewById(R.id.img_back_service);
        gvImages = findViewById(R.id.gv_images);

    }

    private void initCes() {
        imgBackService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @NonNull
    protected List<ImageView> wrapOriginImageViewList(List<String>list) {
        List<ImageView> originImgList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
             ImageView image = new ImageView(mContext);

            Glide.with(mContext).load(list.get(i)).apply(options).into(image);
            originImgList.add(image);
        }
        return originImgList;
    }

    private void initData() {
        RequestParams params = new RequestParams();
        // Sent as a string form value; for example, id 7 becomes "7".
        params.put("factoryid",factoryid+"");
        Http.post(this, Urls.GET_ALBUM_INFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset.
                String result = new String(responseBody);
                LogTool.i("获取数据信息-->"+result);
                try {
                    AlbumsBean albumsBean = new Gson().fromJson(result, AlbumsBean.class);
                    int state = albumsBean.getState();
                    if (state == 100) {
                        dataEntityList = albumsBean.getData();
                        if(dataEntityList.size()>0){
                            // Collects each entry's image URL in order. The list is never cleared,
                            // so a second successful response would append to it again.
                            for (int i = 0; i < dataEntityList.size(); i++) {
                                String bigPic = dataEntityList.get(i).getImage();
                                sourceImageList.add(bigPic);
                            }
                        }
                        if (dataEntityList != null && dataEntityList.size() > 0) {
                             // The browser shows sourceImageList, uses the same drawable for
                             // missing and failed images, and draws a pie progress indicator and a
                             // numeric page index.
                             config = TransferConfig.build()
                                    .setSourceImageList(sourceImageList)
                                    .setMissPlaceHolder(R.drawable.default_shop)
                                    .setErrorPlaceHolder(R.drawable.default_shop)
                                    .setProgressIndicator(new ProgressPieIndicator())
                                    .setIndexIndicator(new NumberIndexIndicator())
                                    .setJustLoadHitImage(true)
                                    .setImageLoader(Glide4ImageLoader.with(getApplicationContext()))
                                    .create();
                             // Centre-cropped with the same fallback drawable for placeholder and
                             // error. Shared by the grid cells and the origin views.
                             options = new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.default_shop)
                                    .placeholder(R.drawable.default_shop);
                        }
                        if (dataEntityList != null && dataEntityList.size() > 0) {
                            //为每个条目设置展示数据
                            gvImages.setAdapter(new AlbumsAdapter(dataEntityList));
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        new ErrorParser();
                        ToastUtils.makeText(mContext, "网络连接错误");
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a body that is not valid JSON, ends here with the
                    // same toast as state 101.
                    e.printStackTrace();
                    ToastUtils.makeText(mContext, "网络连接错误");
                }
            }
        });
    }
    /**
     * Holds the list reference given at construction and shows one cell per entry. It reuses
     * convertView through the ViewHolder stored in its tag.
     */
    public class AlbumsAdapter extends BaseAdapter {
        private List<AlbumsBean.DataEntity>list ;
        //传递数据
        public AlbumsAdapter(List<AlbumsBean.DataEntity> list) {
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the inflater does not apply the root element's
                // layout params.
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.item_album, null);
                //创建查找对象
                holder = new ViewHolder(convertView);
                //绑定容器
                convertView.setTag(holder);
            } else {
                //拿出容器中的查找对象
                holder = (ViewHolder) convertView.getTag();
            }
            //为组件设置数据
            Glide.with(mContext).load(list.get(position).getImage()).apply(options).into(holder.imageView);
            holder.text.setText(list.get(position).getName());
            // A new listener is set on every getView call, so a recycled cell always opens at its
            // current final position rather than an older one.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.setNowThumbnailIndex(position);
                    // A fresh origin list is built on each tap, just before the browser is shown.
                    config.setOriginImageList(wrapOriginImageViewList(sourceImageList));
                    transferee.apply(config).show();
                }
            });
            return convertView;
        }
        private class ViewHolder {
            SquareImageView imageView;
            TextView text;
            public ViewHolder(View contentView) {
                this.imageView = (SquareImageView) contentView.findViewById(R.id.papi_shop_image1);
                this.text = (TextView) contentView.findViewById(R.id.bannerTitle1);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While the browser is still showing, the reference is kept; otherwise it is dropped.
        if (!transferee.isShown()) {
            transferee = null;
        }
    }
}
