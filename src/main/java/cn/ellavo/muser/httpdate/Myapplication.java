/*
 * Process-wide holder for shared state. onCreate builds the single Volley queue before any screen
 * runs. The tab start later deposits its tab host, first tab button and two badge views here
 * through setTabParts. Other screens reach these parts through the getters, which return null
 * until setTabParts has run.
 */
package cn.ellavo.muser.httpdate;

import android.app.Application;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Myapplication extends Application {

    /** The one Volley queue that every screen adds its requests to. */
    private static RequestQueue queues;
    private TabHost onlyTabHost;
    private RadioButton rb1;
    private TextView tabmsg, tabShopOrderNum;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context keeps the queue from holding on to any one screen.
        queues = Volley.newRequestQueue(getApplicationContext());
    }

    /**
     * Null until onCreate has run. The test harness reads this queue's in-flight set to tell when
     * requests have ended.
     */
    public static RequestQueue getHttpQueues() {
        return queues;
    }

    /**
     * The start hands over its tab host, its first tab button and its message and shop-order
     * badges, so that other screens can switch tabs and show or hide the badges.
     */
    public void setTabParts(TabHost tabHost, RadioButton rb1, TextView tabmsg, TextView tabShopOrderNum) {
        this.onlyTabHost = tabHost;
        this.rb1 = rb1;
        this.tabmsg = tabmsg;
        this.tabShopOrderNum = tabShopOrderNum;
    }

    public TabHost getOnlyTabHost() {
        return onlyTabHost;
    }

    public RadioButton getRb1() {
        return rb1;
    }

    public TextView getTabmsg() {
        return tabmsg;
    }

    public TextView getTabShopOrderNum() {
        return tabShopOrderNum;
    }
}
