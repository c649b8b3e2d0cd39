/*
 * Shows a list of picture addresses in a full-screen dialog that holds a pager, starting at the
 * configured index. show builds the views. The page adapter then either loads each new page at
 * once or parks it in the waiting map, and the page-change listener loads a parked page when it is
 * turned to. Each load gives the image loader a callback that passes start, progress, finish and
 * failure on to the progress indicator, keyed by page position. The shown flag blocks a second
 * show and any config swap while the viewer is open, and onDismiss clears it.
 */
package com.caltevex.sysj.transferee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltevex.sysj.customview.photoview.HackyViewPager;
import com.caltevex.sysj.customview.photoview.PhotoView;
import com.caltevex.sysj.transferee.loader.ImageLoader;

/**
 * The full-screen picture viewer: one zoomable page per picture of the config, opened at the
 * picture tapped. A page shows the thumbnail of the screen behind while its full picture loads
 * (with the progress indicator); the index indicator tells the page. A tap closes the viewer.
 */
public class Transferee implements DialogInterface.OnDismissListener {
    private final Context context;
    private TransferConfig config;
    private Dialog dialog;
    /**
     * True from show until the dialog's dismiss callback; while it is true, apply and show do
     * nothing.
     */
    private boolean shown;
    private ViewPager pager;
    /** Pages laid out whose full picture waits until they are turned to (justLoadHitImage). */
    private final SparseArray<View> waiting = new SparseArray<View>();

    private Transferee(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on each call, so callers share no viewer state.
     */
    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    /**
     * A config passed while the viewer is open is dropped; the open viewer keeps the one it was
     * shown with.
     */
    public Transferee apply(TransferConfig config) {
        if (!shown) {
            this.config = config;
        }
        return this;
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        // Returns without effect when the viewer is already open or when apply was never called.
        if (shown || config == null) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        pager = new HackyViewPager(context);
        // Entries left from an earlier showing hold pages of the old pager, so they are cleared
        // before the new adapter creates pages.
        waiting.clear();
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PicturePagerAdapter());
        // instantiateItem compares each position with getCurrentItem, so this start index decides
        // which page loads at once; false jumps there without animation.
        pager.setCurrentItem(config.getNowThumbnailIndex(), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View page = waiting.get(position);
                if (page != null) {
                    waiting.remove(position);
                    // The photo is the page's first child because instantiateItem adds it before
                    // the progress indicator can attach anything to the page.
                    load((FrameLayout) page, (PhotoView) ((FrameLayout) page).getChildAt(0), position);
                }
            }
        });

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnDismissListener(this);
        if (config.getIndexIndicator() != null) {
            // The indicator is attached after the adapter and start index are set, so onShow can
            // read the page count and current item from the pager.
            config.getIndexIndicator().attach(root);
            config.getIndexIndicator().onShow(pager);
        }
        shown = true;
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // The back key and a tap on a photo both end here, so the flag and the indicator are reset
        // in one place.
        shown = false;
        if (config.getIndexIndicator() != null) {
            config.getIndexIndicator().onRemove();
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Counts the source addresses; the origin image list may be shorter, and placeholder
            // allows for that.
            return config.getSourceImageList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(context);
            final PhotoView photo = new PhotoView(context);
            // A tap on any page closes the whole viewer.
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            page.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(page);
            int current = pager.getCurrentItem();
            // With load-on-hit on, only the page at the current index loads now, and neighbours
            // created ahead of time get the place-holder and wait. For example, start index 2 with
            // one page kept on either side creates pages 1, 2 and 3, loads 2, and parks 1 and 3.
            if (config.isJustLoadHitImage() && position != current) {
                photo.setImageDrawable(placeholder(position));
                waiting.put(position, page);
            } else {
                load(page, photo, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (config.getProgressIndicator() != null) {
                // Progress state is kept per position, so it is hidden when the page goes, even if
                // that page's load is still running.
                config.getProgressIndicator().hideView(position);
            }
            // Dropping the entry keeps onPageSelected from loading into a page that is no longer
            // in the pager.
            waiting.remove(position);
            container.removeView((View) object);
        }
    }

    /** The thumbnail of the screen behind, else the miss place-holder, else black. */
    private Drawable placeholder(int position) {
        Drawable placeholder = null;
        // Origin views exist only for positions below their count. For example, 5 sources and 3
        // origins leave positions 3 and 4 with no thumbnail.
        if (position < config.getOriginImageList().size()) {
            placeholder = config.getOriginImageList().get(position).getDrawable();
        }
        // A value of 0 means no place-holder resource was configured.
        if (placeholder == null && config.getMissPlaceHolder() != 0) {
            placeholder = context.getResources().getDrawable(config.getMissPlaceHolder());
        }
        if (placeholder == null) {
            placeholder = new ColorDrawable(Color.BLACK);
        }
        return placeholder;
    }

    /** Shows the place-holder, then loads the full picture with the progress indicator. */
    private void load(FrameLayout page, final PhotoView photo, final int position) {
        Drawable placeholder = placeholder(position);
        photo.setImageDrawable(placeholder);
        if (config.getProgressIndicator() != null) {
            // Attached per position, to match the position keys that the callbacks below use.
            config.getProgressIndicator().attach(position, page);
        }
        String url = config.getSourceImageList().get(position);
        config.getImageLoader().showSourceImage(url, photo, placeholder, new ImageLoader.SourceCallback() {
            @Override
            public void onStart() {
                if (config.getProgressIndicator() != null) {
                    config.getProgressIndicator().onStart(position);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (config.getProgressIndicator() != null) {
                    config.getProgressIndicator().onProgress(position, progress);
                }
            }

            @Override
            public void onFinish() {
                if (config.getProgressIndicator() != null) {
                    config.getProgressIndicator().onFinish(position);
                }
            }

            @Override
            public void onDelivered(int status) {
                // Only a failed display is handled: the progress view is removed, and the error
                // picture replaces the place-holder when one is configured.
                if (status == ImageLoader.STATUS_DISPLAY_FAILED) {
                    if (config.getProgressIndicator() != null) {
                        config.getProgressIndicator().hideView(position);
                    }
                    if (config.getErrorPlaceHolder() != 0) {
                        photo.setImageResource(config.getErrorPlaceHolder());
                    }
                }
            }
        });
    }
}
