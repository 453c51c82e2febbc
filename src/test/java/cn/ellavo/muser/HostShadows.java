/*
 * Robolectric shadows that change how the tab host classes behave under test. The shadows for
 * ActivityGroup, TabActivity, TabHost and TabSpec declare no methods of their own, so the real
 * Android code runs for them. ChildAwareActivity restores parent links and makes a child's finish
 * reach its parent. NoSdkSandbox answers false to the SDK sandbox check on newer SDK levels.
 */
package cn.ellavo.muser;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of the tab host classes never start a tab's activity. These take
 * their place (robolectric.properties), so the real TabHost and LocalActivityManager code runs.
 */
public class HostShadows {

    /**
     * A tab's activity gets its real parent, which Robolectric's ShadowActivity loses, and its
     * finish() finishes the parent, as on a device.
     */
    @Implements(Activity.class)
    public static class ChildAwareActivity extends ShadowActivity {
        @RealObject
        Activity real;

        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            // Falls back to the framework's own mParent field when the shadow reports no parent.
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
        }

        @Implementation
        @Override
        protected void finish() {
            super.finish();
            if (getParent() != null) {
                // Activity's default finishFromChild finishes the parent too, so backing out of a
                // tab's screen also closes the tab start; backOnUserCenterClosesTheAppScreens
                // relies on this.
                getParent().finishFromChild(real);
            }
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ChildAwareActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so every intent is handled as an ordinary activity start.
            return false;
        }
    }
}
