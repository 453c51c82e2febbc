package cn.ellavo.muser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ellavo.muser.page.HomePageActivity;
import cn.ellavo.muser.page.MainTabActivity;
import cn.ellavo.muser.page.UserCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsHomeThenUserCenterInsideTheTabHost() throws Exception {
        HttpServer server = AppHarness.serve();
        AppHarness.instruction = AppHarness.menu("0", "0", "[]");
        MainTabActivity main = AppHarness.start();
        assertEquals(0, main.getTabHost().getCurrentTab());
        assertTrue(main.getLocalActivityManager().getActivity("home") instanceof HomePageActivity);

        UserCenterActivity userCenter = AppHarness.openUserCenter(main);
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertSame(userCenter, main.getLocalActivityManager().getActivity("user"));
        assertSame(main, userCenter.getParent());
        server.stop(0);
    }
}
