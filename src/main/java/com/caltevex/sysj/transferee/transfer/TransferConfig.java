/*
 * Holds the viewer's settings, filled through Builder, which writes straight into the one config
 * created with it. create returns that same object, so builder calls made after create still
 * change it. Values left unset keep their defaults: empty lists, index 0, place-holders 0, null
 * indicators and a NoneImageLoader.
 */
package com.caltevex.sysj.transferee.transfer;

import android.widget.ImageView;

import com.caltevex.sysj.transferee.loader.ImageLoader;
import com.caltevex.sysj.transferee.loader.NoneImageLoader;
import com.caltevex.sysj.transferee.style.IIndexIndicator;
import com.caltevex.sysj.transferee.style.IProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picture viewer shows: the pictures' addresses, the one to open at, the pictures on the
 * screen it opens from, the place-holders, the indicators and the loader.
 */
public class TransferConfig {
    /**
     * The builder stores the caller's list itself, so later changes to that list show here.
     */
    private List<String> sourceImageList = new ArrayList<String>();
    /**
     * Set on the config itself, not through the builder, as is nowThumbnailIndex.
     */
    private List<ImageView> originImageList = new ArrayList<ImageView>();
    private int nowThumbnailIndex;
    private int missPlaceHolder;
    private int errorPlaceHolder;
    private boolean justLoadHitImage;
    /**
     * Null unless it was set through the builder.
     */
    private IProgressIndicator progressIndicator;
    private IIndexIndicator indexIndicator;
    private ImageLoader imageLoader = new NoneImageLoader();

    /**
     * Each call gives a new builder, and so a new config.
     */
    public static Builder build() {
        return new Builder();
    }

    public List<String> getSourceImageList() {
        return sourceImageList;
    }

    public List<ImageView> getOriginImageList() {
        return originImageList;
    }

    /**
     * Replaces the list as a whole rather than filling the default one.
     */
    public void setOriginImageList(List<ImageView> originImageList) {
        this.originImageList = originImageList;
    }

    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    public int getMissPlaceHolder() {
        return missPlaceHolder;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    /** Only the page opened loads its full picture; the others load when they are turned to. */
    public boolean isJustLoadHitImage() {
        return justLoadHitImage;
    }

    public IProgressIndicator getProgressIndicator() {
        return progressIndicator;
    }

    public IIndexIndicator getIndexIndicator() {
        return indexIndicator;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        /**
         * The given list, even null, replaces the empty default.
         */
        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(IIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
