/*
 * Shared screen lifecycle. onCreate registers a per-screen receiver for the "ExitApp" broadcast
 * and enrols stand-alone screens in AppClose, and onDestroy undoes both. Back goes through
 * myExit(), so a subclass can change what back does while the default just finishes.
 */
package cn.ellavo.muser.httpdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.ellavo.muser.page.AppClose;

/**
 * The base of the app's screens. Each one closes when the "ExitApp" broadcast arrives, and back
 * calls myExit(), which the user centre overrides to send that broadcast.
 */
public class WholeActivity extends Activity {

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app can reach the receiver.
        registerReceiver(exitReceiver, new IntentFilter("ExitApp"), Context.RECEIVER_NOT_EXPORTED);
        // Only stand-alone screens: finishing a tab's screen would close the tab host.
        if (getParent() == null) {
            AppClose.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate; otherwise Android reports a leaked
        // receiver.
        unregisterReceiver(exitReceiver);
        // Harmless for tab screens, which were never added: List.remove simply finds nothing.
        AppClose.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        myExit();
    }

    protected void myExit() {
        finish();
    }
}
