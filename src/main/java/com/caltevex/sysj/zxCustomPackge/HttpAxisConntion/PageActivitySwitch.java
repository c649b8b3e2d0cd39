/*
 * Maps a numeric function code to a page state. For each known code it calls the page activity's
 * funLoadPageone and funSetBtnStyle with fixed arguments plus the fifth entry of
 * app.getNextParam(). Most codes then replace the fragment in content_framlayout with a new
 * instance under a fade transition. Whatever the code, the method afterwards records it on the
 * page activity, commits the transaction allowing state loss and resets sfblzt to 0. The last
 * fragment built is kept in a field.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.FragmentChaiOver;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.FragmentGetPacket;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.FragmentHistoryRedPacket;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.FragmentRainOver;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.FragmentRainOverChai;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.FragmentRainOverChaiSuccess;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Mood_Dynamic_DetailFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Mood_MessageFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MyMoodFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MyQiPaoGanEnFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MyQiPaoShareFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MyRedFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.OpenHelpCityFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.RedPacketFragmet;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.RedRainFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.RedRainNextFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.RedRainRobFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.RedRainStart1Fragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.ShopSetFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.TestFragmet;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.TestFragmet1;

/**
 * Holds no state but the last fragment built, and each call begins its own transaction, so one
 * instance can serve repeated switches.
 */
public class PageActivitySwitch {
    /**
     * Typed as PageFragment, so every fragment class built below is a PageFragment; a code that
     * builds no fragment leaves the previous value in place.
     */
    PageFragment testFragmet=null;

    /**
     * sNowGnqqh must be a decimal integer string, or parseInt throws NumberFormatException before
     * anything is committed. For any matched code, app.getNextParam() must have at least five
     * entries, since each case reads index 4.
     */
    public void funFormPageSwitch(String sNowGnqqh, App app, FragmentManager fm) {
        // One transaction per call: the cases only stage changes on it, and nothing reaches the
        // screen until the commit after the switch.
        FragmentTransaction trasation = fm.beginTransaction();
        LogTool.d("新框架页面跳转执行功能号", sNowGnqqh);
        // 按功能号切换页面样式与内容 Fragment
        switch (Integer.parseInt(sNowGnqqh)) {
            // Code 3 builds the same fragment class as codes 730 and 731; only their style
            // arguments differ (3 passes 4 and "#ff00ff", 730 passes 4 and "#BE271C", 731 passes 0
            // and "#BE271C").
            case 3:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff", 4, "#ff00ff");
                // A fresh fragment is built on every call, even when the same code is switched to
                // twice, so nothing held by the previous instance carries over.
                testFragmet = new Mood_Dynamic_DetailFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // replace removes every fragment currently added to this container before adding
                // the new one, so only one page fragment sits in content_framlayout at a time.
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 4:
                app.getPageAct().funLoadPageone(1);
                app.getPageAct().funSetBtnStyle(1, app.getNextParam()[4], "#000000", 1, "#ffffff");
                testFragmet = new TestFragmet();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 5:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#000000", 2, "#1E1F4D");
                testFragmet = new TestFragmet1();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            // Codes 22 and 23 only restyle the page activity and stage nothing on the transaction,
            // so the commit below is empty and the fragment already shown stays in place.
            case 22:
                app.getPageAct().funLoadPageone(3);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff", 0, "#ff00ff");
                break;
            case 23:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff", 5, "#ff00ff");
                break;
            case 110://进入红包列表
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "", 0, "#f44336");
               testFragmet = new RedPacketFragmet();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 150://进入抢红包页面
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "", 0, "#1E1F4D");
                testFragmet = new RedRainRobFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 230://进入气泡我要分享
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"",0,"#f44336");
                testFragmet = new MyQiPaoShareFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 250://进入气泡甘恩墙页面
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"",0,"#f44336");
                testFragmet = new MyQiPaoGanEnFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 320:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"",0,"#f44336");
                testFragmet = new RedRainFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 330:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"#ffffff",0,"#1E1F4D");
                testFragmet = new RedRainNextFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 335:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"#ffffff",0,"#1E1F4D");
                testFragmet = new FragmentRainOverChai();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 340:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"#ffffff",0,"#f44336");
                testFragmet = new FragmentRainOverChaiSuccess();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 350:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"#ffffff",2,"#1E1F4D");
                testFragmet = new FragmentChaiOver();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            // The cases are not in numeric order (32332 comes before 1500 and 400). A switch
            // matches by value, so the order has no effect, and no case falls through because each
            // one ends with break.
            case 32332:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"#000000",2,"#1E1F4D");
                testFragmet = new FragmentRainOver();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 1500:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4],"",0,"#dc2d13");
                testFragmet = new RedRainStart1Fragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 400://进入我的
                    app.getPageAct().funLoadPageone(2);
                    // Code 400 makes the same two calls with the same arguments as code 4 but
                    // builds a different fragment.
                    app.getPageAct().funSetBtnStyle(1, app.getNextParam()[4], "#000000",1,"#ffffff");
                    testFragmet = new MyRedFragment();
                    trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 420:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff",0,"#f44336");
                testFragmet = new FragmentGetPacket();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 430://进入历史红包
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(1, app.getNextParam()[4], "#000000",0,"#ffffff");
                testFragmet = new FragmentHistoryRedPacket();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 510:
                app.getPageAct().funLoadPageone(2);
                // The only case whose arguments depend on state: App.isNotice is read at call time
                // and switches the fourth style argument between 3 and 0.
                if (App.isNotice)
                    app.getPageAct().funSetBtnStyle(1, app.getNextParam()[4], "#000000",3,"#ffffff");
                else
                    app.getPageAct().funSetBtnStyle(1, app.getNextParam()[4], "#000000",0,"#ffffff");
                testFragmet = new ShopSetFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 520:
                // Codes 520 and 725 pass 3 to funLoadPageone, as does 22; among the cases that
                // build a fragment, all others pass 2 except code 4, which passes 1.
                app.getPageAct().funLoadPageone(3);
                app.getPageAct().funSetBtnStyle(1, app.getNextParam()[4], "#000000",0,"#ffffff");
                testFragmet = new OpenHelpCityFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 711:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff",0,"#BE271C");
                testFragmet = new Mood_MessageFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            // Codes 711 and 715 make identical calls and build the same fragment class, so either
            // code leads to the same page.
            case 715:
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff",0,"#BE271C");
                testFragmet = new Mood_MessageFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 725://我的动态
                app.getPageAct().funLoadPageone(3);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff",0,"#ff00ff");
                testFragmet = new MyMoodFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;

            case 730://进入动态详情
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff",4,"#BE271C");
                testFragmet = new Mood_Dynamic_DetailFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            case 731://进入动态详情
                app.getPageAct().funLoadPageone(2);
                app.getPageAct().funSetBtnStyle(2, app.getNextParam()[4], "#ffffff",0,"#BE271C");
                testFragmet = new Mood_Dynamic_DetailFragment();
                trasation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                trasation.replace(R.id.content_framlayout, testFragmet);
                break;
            // Default stages nothing, yet the steps after the switch still run, so an unknown code
            // is still stored and sfblzt is still reset.
            default:
                break;
        }
        // Stored before the commit, so the page activity's current code reflects this call even
        // when no case matched. The string is kept as given, not as the parsed value, e.g. "0110"
        // stays "0110".
        app.getPageAct().sNowGnqqh = sNowGnqqh;
        // Unlike commit, this does not throw if the activity has already saved its state, but the
        // replacement can then be lost when that saved state is restored. The commit is scheduled
        // rather than run at once, so the new fragment is not yet attached when this method
        // returns.
        trasation.commitAllowingStateLoss();
        // Reset on every call, whether or not a case matched, after the commit has been scheduled.
        app.getPageAct().sfblzt = 0;

    }

}
