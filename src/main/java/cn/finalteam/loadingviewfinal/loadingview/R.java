package cn.finalteam.loadingviewfinal.loadingview;

public final class R {
    public static final class attr {
        public static final int loadMoreMode = 2130772245;
        public static final int loadMoreView = 2130772246;
        public static final int noLoadMoreHideView = 2130772247;
    }

    public static final class string {
        public static final int loading_view_click_loading_more = 2131230938;
        public static final int loading_view_loading = 2131230939;
        public static final int loading_view_net_error = 2131230940;
        public static final int loading_view_no_more = 2131230941;
    }

    public static final class layout {
        public static final int loading_view_final_footer_default = 2130968988;
    }

    public static final class styleable {
        public static final int[] LoadingViewFinal = {R.attr.loadMoreMode, R.attr.loadMoreView, R.attr.noLoadMoreHideView};
        public static final int LoadingViewFinal_loadMoreMode = 0;
        public static final int LoadingViewFinal_loadMoreView = 1;
        public static final int LoadingViewFinal_noLoadMoreHideView = 2;
    }

    public static final class id {
        public static final int pb_loading = 2131691711;
        public static final int tv_loading_msg = 2131691746;
        public static final int scroll = 2131689528;
        public static final int click = 2131689583;
    }
}
