/*
 * Process-wide singleton list of stand-alone screens: WholeActivity adds them on create and
 * removes them on destroy, and exit() finishes every one. The loop walks a copy because finishing
 * can lead to onDestroy calling removeActivity on this same list.
 */
package cn.ellavo.muser.page;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Holds the app's stand-alone screens, so that exit() can close them all at once. */
public class AppClose {

    private static final AppClose instance = new AppClose();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppClose getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
