/*
 * Robolectric tests of the user centre running inside the real tab host, against the local server
 * from AppHarness. Each test sets the server bodies and the User preferences, starts the tab start
 * and opens the user-centre tab. It then asserts on the panels, the menu rows, the stored
 * preferences, the started intents and the loading dialog. serve() runs before every test and
 * stop() after it. Robolectric gives each test a fresh application, so the preferences start
 * empty.
 */
package cn.ellavo.muser;

import static cn.ellavo.muser.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ellavo.muser.httpdate.Myapplication;
import cn.ellavo.muser.page.*;
import cn.ellavo.muser.page.Bean.userBean;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private static final String PAGE = "cn.ellavo.muser.page.";
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = AppHarness.serve();
        // Default bodies: a profile with every field filled, and a menu with one action key and
        // both counters at "0".
        userinfo = "{\"data\":{\"user_name\":\"张三\",\"rank_name\":\"金牌\",\"permission\":\"12\",\"supplier_name\":\"张三的店\"}}";
        instruction = menu("0", "0", "[\"youhuiquan\"]");
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, so the next test can bind a new one.
        server.stop(0);
    }

    private static void logIn() {
        // A stored user_id other than empty or "0" counts as logged in; shenheLogin stays unset.
        prefs().edit().putString("user_id", "7").putString("name", "张三").commit();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the Intent of the screen it started, or null. */
    private static Intent started(View view) {
        view.performClick();
        // Robolectric records each startActivity, and getNextStartedActivity pops the oldest one.
        // Each call therefore consumes one intent, and it returns null when nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String opened(View view) {
        Intent intent = started(view);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean dialogShowing() {
        // Reads the latest dialog created in this test. It throws if none was ever created.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    /** The menu as "section: entry entry#badge | section: ...". */
    private static String menuOf(UserCenterActivity userCenter) {
        ListView list = userCenter.findViewById(R.id.usercenter_Gridlist);
        StringBuilder text = new StringBuilder();
        // A list without an adapter gives "", so tests can assert an empty menu after a failed
        // request.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            userBean section = (userBean) list.getAdapter().getItem(i);
            text.append(i > 0 ? " | " : "").append(section.name).append(":");
            for (Map<String, Object> entry : section.mlis) {
                // Example: an entry whose "num" is "5" is written as its name followed by "#5".
                text.append(" ").append(entry.get("name")).append(entry.containsKey("num") ? "#" + entry.get("num") : "");
            }
        }
        return text.toString();
    }

    @Test
    public void launcherShowsHomeThenUserCenterInsideTheTabHost() {
        MainTabActivity main = start();
        // The home tab was really started by the LocalActivityManager, which the shadows in
        // HostShadows make possible.
        assertTrue(main.getLocalActivityManager().getActivity("home") instanceof HomePageActivity);
        UserCenterActivity userCenter = openUserCenter(main);
        assertEquals(1, main.getTabHost().getCurrentTab());
        // The user centre is embedded, so its parent is the tab start itself.
        assertSame(main, userCenter.getParent());
    }

    @Test
    public void loggedOutShowsLoginPanelAndDialogUntilMenuArrives() {
        MainTabActivity main = start();
        // Clicking without waiting catches the dialog while the menu request is still open.
        main.findViewById(R.id.rb2).performClick();
        assertTrue(dialogShowing());
        UserCenterActivity userCenter = openUserCenter(main);
        assertFalse(dialogShowing());
        assertEquals(View.VISIBLE, visibility(userCenter, R.id.ucl1));
        assertEquals(View.GONE, visibility(userCenter, R.id.ucl2));
        // Logged out, exactly one request goes out, the menu request, and its user_id is empty.
        assertEquals("[/?c=Instruction&a=failed_instruction&user_id=]", requests.toString());
    }

    @Test
    public void dialogIsDismissedOnParseErrorNetworkErrorAndNullActionList() {
        // Three failure shapes: JSON without data, an HTTP 500, and an action_list of null. Each
        // one must leave the dialog closed and the menu empty.
        for (String body : new String[] {"{}", null, menu("0", "0", "null")}) {
            instruction = body;
            // Each pass starts a new tab start, so each failure shape gets a fresh user centre.
            UserCenterActivity userCenter = openUserCenter(start());
            assertFalse(dialogShowing());
            assertEquals("", menuOf(userCenter));
        }
    }

    @Test
    public void loggedInFillsProfileAndStoresShopName() {
        logIn();
        UserCenterActivity userCenter = openUserCenter(start());
        assertEquals(View.GONE, visibility(userCenter, R.id.ucl1));
        assertEquals(View.VISIBLE, visibility(userCenter, R.id.ucl2));
        // The profile request sends the stored user_id as uid.
        assertTrue(requests.contains("/index.php?c=user&a=userinfo&uid=7"));
        assertEquals("张三", text(userCenter, R.id.userInfo));
        // The grade shows the rank_name with fixed text appended.
        assertEquals("金牌会员", text(userCenter, R.id.userGrade));
        // supplier_name is stored as shopName in the User preferences.
        assertEquals("张三的店", prefs().getString("shopName", null));
    }

    @Test
    public void missingProfileFieldKeepsTheFieldsSetBeforeIt() {
        logIn();
        // This body has no permission or supplier_name. The name still shows, but shopName is
        // never stored.
        userinfo = "{\"data\":{\"user_name\":\"李四\",\"rank_name\":\"普通\"}}";
        assertEquals("李四", text(openUserCenter(start()), R.id.userInfo));
        assertNull(prefs().getString("shopName", null));
    }

    @Test
    public void menuHasSectionsInOrderEntriesByPoiBadgesAndIdentityRules() {
        logIn();
        // identity "1" turns on the extra entries and the balance view.
        prefs().edit().putString("identity", "1").commit();
        // total "3" becomes one entry's badge, and the action keys decide which entries appear in
        // each section.
        instruction = menu("3", "0", "[\"dingdanchakan\",\"chekuguanli\",\"zongduanguanli\",\"cuxiaoguanli\","
                + "\"gongzuozhiling\",\"waiqinguanli\",\"zhangmuguanli\",\"shangpudingdan\",\"yaoqingkehu\"]");
        MainTabActivity main = start();
        TextView orderBadge = ((Myapplication) main.getApplication()).getTabShopOrderNum();
        // A visible order badge on the tab is copied onto the matching menu entry, giving "#5"
        // below.
        orderBadge.setText("5");
        orderBadge.setVisibility(View.VISIBLE);
        UserCenterActivity userCenter = openUserCenter(main);
        // Sections come in a fixed order, and within each section the entries follow poi, not the
        // order of action_list.
        assertEquals("快捷管理: 邀请客户 订单处理#5 | 采购管理: 账目管理 | 销售管理: 邀请客户 终端管理 仓库管理 订单查看"
                + " | 经营管理: 外勤管理 工作指令#3 BOM单", menuOf(userCenter));
        assertEquals(View.VISIBLE, visibility(userCenter, R.id.userMoney));

        // Second pass with identity "0" and total_attence_check "2": fewer entries, the "2" badge
        // lands on a different entry, and the balance view hides.
        prefs().edit().putString("identity", "0").commit();
        instruction = menu("0", "2", "[\"zongduanguanli\",\"cuxiaoguanli\",\"waiqinguanli\",\"shangpudingdan\"]");
        // With the tab badge hidden, the order entry shows no badge.
        orderBadge.setVisibility(View.GONE);
        // Switching home first lets the next rb2 click show a freshly started user centre.
        main.findViewById(R.id.rb1).performClick();
        userCenter = openUserCenter(main);
        assertEquals("快捷管理: 订单处理 | 销售管理: 促销管理 | 经营管理: 外勤管理#2 BOM单", menuOf(userCenter));
        assertEquals(View.GONE, visibility(userCenter, R.id.userMoney));
    }

    @Test
    public void menuEntryOpensItsScreenTheLoginScreenOrNothing() {
        // Each case gives the stored user id, the shenheLogin value and the screen that the first
        // row's first cell should start; null means nothing starts.
        String[][] cases = {{null, null, PAGE + "LoginActivity"}, {"7", "1", PAGE + "usercenter.CouponsActivity"},
                {"7", "0", null}};
        for (String[] c : cases) {
            // clear() comes first because the loop shares one test's preferences, so each case
            // sees only its own values.
            prefs().edit().clear().putString("shenheLogin", c[1]).commit();
            if (c[0] != null) {
                logIn();
            }
            ListView list = openUserCenter(start()).findViewById(R.id.usercenter_Gridlist);
            // The row is built straight from the adapter, so its cells exist without the list
            // being laid out.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(c[2], opened(((ViewGroup) row.findViewById(R.id.section_grid)).getChildAt(0)));
        }
    }

    @Test
    public void loginButtonOpensLoginScreen() {
        assertEquals(PAGE + "LoginActivity", opened(openUserCenter(start()).findViewById(R.id.loginbtn)));
    }

    @Test
    public void registerButtonsOpenSmsAndRegisterScreensWithTheirExtras() {
        UserCenterActivity userCenter = openUserCenter(start());
        // Works while logged out; each register button must pass its fixed extra.
        Intent sms = started(userCenter.findViewById(R.id.registeredbtn));
        assertEquals(PAGE + "FindConfirmForSMS", sms.getComponent().getClassName());
        assertEquals("findconfirm", sms.getStringExtra("from"));
        Intent register = started(userCenter.findViewById(R.id.registered));
        assertEquals(PAGE + "RegisteredActivity", register.getComponent().getClassName());
        assertEquals("0", register.getStringExtra("code"));
    }

    @Test
    public void balanceAndSettingsOpenOnlyWhileShenheLoginIsOne() {
        logIn();
        UserCenterActivity userCenter = openUserCenter(start());
        assertEquals(PAGE + "usercenter.AccountsManagement", opened(userCenter.findViewById(R.id.userMoney)));
        assertEquals(PAGE + "UserCenterSerUpActivity", opened(userCenter.findViewById(R.id.center_setUp)));
        // The gate reads the preferences at click time. After shenheLogin changes on the same open
        // screen, both views start nothing.
        prefs().edit().putString("shenheLogin", "0").commit();
        assertNull(opened(userCenter.findViewById(R.id.userMoney)));
        assertNull(opened(userCenter.findViewById(R.id.center_setUp)));
    }

    @Test
    public void reviewEntryShowsOnlyForPersonIdZero() {
        // person_id is compared as a string, so "00" does not count as zero.
        prefs().edit().putString("person_id", "00").commit();
        assertEquals(View.GONE, visibility(openUserCenter(start()), R.id.user_shenhe));
        prefs().edit().putString("person_id", "0").commit();
        UserCenterActivity userCenter = openUserCenter(start());
        assertEquals(View.VISIBLE, visibility(userCenter, R.id.user_shenhe));
        assertEquals(PAGE + "applyInto.Registered_shenHe", opened(userCenter.findViewById(R.id.user_shenhe)));
    }

    @Test
    public void oldUserIdKeyMovesToUserIdWithNotice() {
        // Only the legacy userID key is stored. Opening the user centre must move it to user_id,
        // drop the old key, show the notice toast and treat the user as logged in.
        prefs().edit().putString("userID", "42").commit();
        UserCenterActivity userCenter = openUserCenter(start());
        assertEquals("42", prefs().getString("user_id", null));
        assertFalse(prefs().contains("userID"));
        assertEquals("提示：已取消代购。代下商品只能从分类内下单！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(userCenter, R.id.ucl2));
    }

    @Test
    public void logoutDropsLoginKeysReturnsHomeAndClosesStandAloneScreens() {
        // Every key that logout must remove. person_id is stored as well and must survive.
        String[] keys = {"pw", "name", "user_id", "shenheLogin", "brand_id", "user_grade", "login2", "login",
                "json", "identity", "store_id", "admin_id", "yewuyuan"};
        android.content.SharedPreferences.Editor edit = prefs().edit().putString("person_id", "0");
        for (String key : keys) {
            edit.putString(key, "1");
        }
        edit.commit();
        MainTabActivity main = start();
        Myapplication app = (Myapplication) main.getApplication();
        // Both tab badges are shown first, so the test can see logout hide them.
        app.getTabmsg().setVisibility(View.VISIBLE);
        app.getTabShopOrderNum().setVisibility(View.VISIBLE);
        UserCenterActivity userCenter = openUserCenter(main);
        // A stand-alone screen, enrolled in AppClose by WholeActivity, which logout must finish
        // while the tab start stays open.
        LoginActivity standAlone = Robolectric.buildActivity(LoginActivity.class).setup().get();

        userCenter.findViewById(R.id.uc_quitlogin).performClick();
        for (String key : keys) {
            assertFalse(key, prefs().contains(key));
        }
        assertTrue(prefs().contains("person_id"));
        assertEquals(0, main.getTabHost().getCurrentTab());
        assertTrue(((RadioButton) main.findViewById(R.id.rb1)).isChecked());
        assertEquals(View.GONE, app.getTabmsg().getVisibility());
        assertEquals(View.GONE, app.getTabShopOrderNum().getVisibility());
        assertTrue(standAlone.isFinishing());
        assertFalse(main.isFinishing());
        // Reopening the tab after logout shows the logged-out panel again.
        assertEquals(View.VISIBLE, visibility(openUserCenter(main), R.id.ucl1));
    }

    @Test
    public void userCenterChangeSwitchesPanelsAndMenuFromStoredUserId() {
        // Deliberately no waiting: the dialog is still showing while the first request is open.
        start().findViewById(R.id.rb2).performClick();
        UserCenterActivity userCenter = UserCenterActivity.Instances;
        assertTrue(dialogShowing());
        // Called directly, it must dismiss the dialog and switch panels from the stored user_id at
        // once, before its new menu request returns.
        userCenter.userCenterChange();
        assertFalse(dialogShowing());
        awaitRequests();
        logIn();
        instruction = menu("0", "0", "[\"kehuguanli\"]");
        userCenter.userCenterChange();
        assertEquals(View.GONE, visibility(userCenter, R.id.ucl1));
        assertEquals(View.VISIBLE, visibility(userCenter, R.id.ucl2));
        awaitRequests();
        // The single action key yields one sales entry, and the BOM entry shows as well.
        assertEquals("销售管理: 客户管理 | 经营管理: BOM单", menuOf(userCenter));
        prefs().edit().remove("user_id").commit();
        instruction = menu("0", "0", "null");
        userCenter.userCenterChange();
        assertEquals(View.VISIBLE, visibility(userCenter, R.id.ucl1));
        assertEquals(View.GONE, visibility(userCenter, R.id.ucl2));
        awaitRequests();
        assertEquals("", menuOf(userCenter));
    }

    @Test
    public void backOnUserCenterClosesTheAppScreens() {
        MainTabActivity main = start();
        UserCenterActivity userCenter = openUserCenter(main);
        LoginActivity standAlone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back must finish both the stand-alone screen and the tab start.
        userCenter.onBackPressed();
        // Idling runs posted work, such as broadcast delivery, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(standAlone.isFinishing());
        assertTrue(main.isFinishing());
    }
}
