package com.caltevex.sysj.ui.home.task;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.mystore.SignedIn;

/** The task tests' start: the main screen's 任务 tab, as a person opens it. */
public abstract class TaskTab extends SignedIn {

    /** Starts the main screen and taps its 任务 tab, until the tab's nearby tasks are answered. */
    protected MainActivity taskTab() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_main5).performClick();
        sent(Urls.GET_NEAR_TASK);
        return main;
    }
}
