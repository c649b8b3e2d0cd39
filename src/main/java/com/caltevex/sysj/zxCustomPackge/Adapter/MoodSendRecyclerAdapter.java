package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetShopCart;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.ui.home.headshow.ImagesShower;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.Photo.BitmapCompress;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageFetcher;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.view.ImageChooseActivity;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MoodSend_Fragment;
import com.caltevex.sysj.zxCustomPackge.customview.MoodPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class MoodSendRecyclerAdapter extends RecyclerView.Adapter<MoodSendRecyclerAdapter.ViewHolder> implements View.OnClickListener{
    public Context context;
    String dataArr[];
    private String dataArr8[];
    public List<GoodsList> goodsListList;
    public int num;
    private MoodPopupWindow mPopWindow;
    public int width;
    GetShopCart getShopCart;
    private ImageFetcher mHelper;
    private final WeakHashMap<String, Bitmap> weakHashMap;
    private final HashMap<String, BitmapCompress> bitmapHashMap;
    private View convertView;
    private File file;

    public void setDataArr(String[] dataArr) {
        this.dataArr = dataArr;
        notifyDataSetChanged();
    }

    public MoodSendRecyclerAdapter(Context context, GetShopCart getShopCart, int width, List<GoodsList> goodsListList, int num){
        this.context = context;
        this.width = width;
        this.getShopCart = getShopCart;
        this.goodsListList = goodsListList;
        this.num = num;
        weakHashMap = new WeakHashMap<String, Bitmap>();
        bitmapHashMap = new HashMap<String, BitmapCompress>();
    }

    public MoodSendRecyclerAdapter(Context context, String[] dataArr){
        this.context = context;
        this.dataArr = dataArr;
        weakHashMap = new WeakHashMap<String, Bitmap>();
        bitmapHashMap = new HashMap<String, BitmapCompress>();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 创建ViewHolder实例
        try{
            convertView = LayoutInflater.from(context).inflate(R.layout.mood_send_recycler_itemlayout, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        ViewHolder viewHolder = new ViewHolder(convertView);
        //返回创建好的ViewHolder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        try{
            String item = dataArr[i];

            try{
                dataArr8 = clsBase.funSplitBychar(item, 6);
            }catch (Exception e){
                e.printStackTrace();
            }

            viewHolder.rl.setVisibility(View.GONE);
            if(i != 6){
                viewHolder.mImage.setVisibility(View.VISIBLE);
                if("".equals(item)){
                    viewHolder.shangchu.setVisibility(View.GONE);
                    viewHolder.rl.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.shangchu.setVisibility(View.VISIBLE);
                    if(dataArr8 == null || dataArr8.length == 0){
                        viewHolder.mImage.setImageBitmap(urltoBitmap(item));
                    }else{
                        if("0".equals(dataArr8[0]) && dataArr8.length > 1){
                            App.getInstance().getImageLoader().displayImage(dataArr8[1],viewHolder.mImage);
                        }else{
                            viewHolder.mImage.setImageBitmap(urltoBitmap(item));
                        }
                    }

                }
            }else{
                viewHolder.mImage.setVisibility(View.GONE);
                viewHolder.shangchu.setVisibility(View.GONE);
            }
            viewHolder.shangchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        selectOne(i+"");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(i == dataArr.length-1){
                            try{
                                mPopWindow = new MoodPopupWindow(MoodSend_Fragment.instance,MoodSendRecyclerAdapter.this,"Mood_Dynamic_two", 0);
                                mPopWindow.showAtLocation(convertView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            String strArr[] = new String[dataArr.length-1];
                            for(int aa = 0; aa < strArr.length; aa++){
                                strArr[aa] = dataArr[aa];
                                String root = Environment.getExternalStorageDirectory() + "/";
                                strArr[aa] = dataArr[aa].replace(root,"");
                                strArr[aa] = root+strArr[aa].replace("0\u0006content://com.caltevex.sysj.myFileProvider/external/","");
                            }
                            Intent intent=new Intent(context,ImagesShower.class);
                            intent.putExtra("images",strArr);//key为标识，images为string[]类型
                            intent.putExtra("position", i);
                            intent.putExtra("who", "ImageChooseActivity");
                            context.startActivity(intent);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(i == dataArr.length-1){
                            try{
                                mPopWindow = new MoodPopupWindow(MoodSend_Fragment.instance,MoodSendRecyclerAdapter.this,"Mood_Dynamic_two", 0);
                                mPopWindow.showAtLocation(convertView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            String strArr[] = new String[dataArr.length-1];
                            for(int aa = 0; aa < strArr.length; aa++){
                                strArr[aa] = dataArr[aa];
                                strArr[aa] = "/storage/emulated/0/"+strArr[aa].replace("0\u0006content://com.caltevex.sysj.myFileProvider/external/","");
                            }
                            Intent intent=new Intent(context,ImagesShower.class);
                            intent.putExtra("images",strArr);//key为标识，images为string[]类型
                            intent.putExtra("position", i);
                            intent.putExtra("who", "ImageChooseActivity");
                            context.startActivity(intent);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return dataArr.length;
    }
    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()){
                case R.id.btnUpload://手机上传
                    try{
                        if(dataArr.length < 7){
                            Intent intent = new Intent(context, ImageChooseActivity.class);
                            intent.putExtra("buck_name", "相册总量");
                            intent.putExtra("who", "Mood_Dynamic");
                            intent.putExtra("whoo", "ImageBucketChooseActivity");
                            intent.putExtra("can_add_image_size", 6-dataArr.length+1);
                            MoodSend_Fragment.instance.startActivityForResult(intent, 11);
                        }else{
                            ToastUtils.makeText(context,"最多选择6张图片");
                        }
                        if(mPopWindow !=null){
                            mPopWindow.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case R.id.btnRecord://拍照
                    try{
                        if(dataArr.length < 7){
                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "camera.jpg");
                            Uri uri = FileProvider.getUriForFile(context, "com.caltevex.sysj.myFileProvider", file);
                            MoodSend_Fragment.photoUri = uri;
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            MoodSend_Fragment.instance.startActivityForResult(openCameraIntent, 1);
                        }else{
                            ToastUtils.makeText(context,"最多选择6张图片");
                        }
                        if(mPopWindow !=null){
                            mPopWindow.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case R.id.btnCancel://取消
                    if(mPopWindow !=null){
                        mPopWindow.dismiss();
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImage;
        ImageView shangchu;
        RelativeLayout rl;
        public ViewHolder(View view){
            super(view);
            mImage = (ImageView) view.findViewById(R.id.img_shop_cart_gdadapter);
            shangchu = (ImageView) view.findViewById(R.id.shangchu);
            rl = (RelativeLayout) view.findViewById(R.id.ll);
        }
    }
    public void selectOne(String existArrIndex) throws Exception {
        if (dataArr != null) {
            String[] newThree = new String[dataArr.length - 1];
            if (Integer.valueOf(existArrIndex) == dataArr.length - 1){
                for (int i = 0; i < newThree.length; i++) {
                    newThree[i] = dataArr[i];
                }
                dataArr = newThree;
            }else{
                if (newThree.length > 0) {
                    for (int i = 0; i < dataArr.length; i++) {
                        if (Integer.valueOf(existArrIndex) < i) {
                            newThree[i - 1] = dataArr[i];
                        } else {
                            newThree[i] = dataArr[i];
                        }
                    }
                    dataArr = newThree;
                }else if(newThree.length ==0){
                    dataArr = newThree;
                }
            }
            MoodSend_Fragment.instance.selectOne(existArrIndex);
            notifyDataSetChanged();
        }
    }

    /**将文件路径转换为Bitmap*/
    public Bitmap urltoBitmap(String url) throws Exception{
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        Bitmap Bitmap_ = BitmapFactory.decodeFile(url, options);

        return Bitmap_;
    }


}
