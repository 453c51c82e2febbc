/*
 * Shows the user-center screen: a logged-out layout with login and register buttons, or a
 * logged-in layout with the user's name, a balance link, a settings icon and a grouped menu built
 * from the server's permission codes. onCreate shows a loading dialog and calls init to read the
 * "User" preferences and bind views, then picks the layout from user_id. When a user is logged in,
 * nameLV fetches the profile, and zhilingNum always fetches badge counts and the action_list of
 * permission codes. buildMenu turns that list into sections in allList and hands them to the
 * adapter. The preferences, allList, the two count strings and permission are shared by all these
 * steps, and userCenterChange repeats the same steps when the login state changes.
 */
package cn.ellavo.muser.page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellavo.muser.R;
import cn.ellavo.muser.httpdate.AddressData;
import cn.ellavo.muser.httpdate.DialogUtils;
import cn.ellavo.muser.httpdate.Myapplication;
import cn.ellavo.muser.httpdate.WholeActivity;
import cn.ellavo.muser.page.Adapter.UsercenterListAdapter;
import cn.ellavo.muser.page.Bean.userBean;
import cn.ellavo.muser.page.applyInto.Registered_shenHe;
import cn.ellavo.muser.page.usercenter.AccountsManagement;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps references to its views, the preferences and their editor, and the menu data
 * between the asynchronous responses that fill them.
 */
public class UserCenterActivity extends WholeActivity {

    /**
     * Set to the newest instance in onCreate and never cleared in this class; it is the handle
     * through which userCenterChange can be called from outside.
     */
    public static UserCenterActivity Instances;
    private ListView GridlistView;

    private String shopname = "";
    private SharedPreferences sp;
    /**
     * The value "0" means logged out; it comes from the user_id preference, which defaults to "0"
     * when the key is absent. onCreate, userCenterChange and logoDo all branch on it.
     */
    String userId = "";
    private ImageButton loginbtn, registeredbtn, registered;
    private Button uc_quitlogin;
    private LinearLayout ucl1, ucl2;
    private TextView userInfo, userGrade, userMoney;
    private SharedPreferences.Editor edit;
    /**
     * Filled by nameLV from data.permission. While it is still the empty string, infor lets every
     * check pass.
     */
    private String permission = "";
    /**
     * Holds the menu sections. The same list object is given to the adapter, so buildMenu clears
     * and refills it in place instead of replacing it.
     */
    private List<userBean> allList = new ArrayList<userBean>();
    private UsercenterListAdapter mAdapter;
    /**
     * Badge count for the 工作指令 entry, stored as a string from data.total; it stays null until the
     * first zhilingNum response arrives.
     */
    private String Instruct_num;
    /**
     * Badge count for the 外勤管理 entry, stored as a string from data.total_attence_check, and
     * likewise null until zhilingNum succeeds.
     */
    private String OfficeManage_num;
    private Myapplication myapp;
    private ImageView center_setUp;
    /**
     * One Toast is reused, so repeated denials in infor replace the shown text instead of queueing
     * new toasts.
     */
    private Toast toast;
    private ScrollView scrollView;
    /**
     * The loading dialog, shown in onCreate. It is closed by each of the zhilingNum listener
     * paths, or directly in the logged-out branch of userCenterChange.
     */
    private DialogUtils du;

    /**
     * The order of steps matters here. The window feature has to be set before the content, and
     * init has to run before the layout choice, because it binds ucl1/ucl2 and reads userId. After
     * that, the profile request is sent only for a logged-in user, while the menu request is
     * always sent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content;
        // calling this afterwards throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.usercenter_user_list);
        myapp = (Myapplication) getApplication();
        // Instances is assigned before any request is sent, so it already refers to this screen
        // when responses arrive.
        Instances = this;
        du = new DialogUtils(this);
        du.show();
        init();

        // A missing user_id reads as "0" through init, so a fresh install shows the logged-out
        // layout ucl1.
        if (userId.equals("0")) {
            ucl1.setVisibility(View.VISIBLE);
            ucl2.setVisibility(View.GONE);
        } else {
            ucl1.setVisibility(View.GONE);
            ucl2.setVisibility(View.VISIBLE);
            nameLV();

        }
        // Runs even when logged out; the URL then carries an empty user_id, and whichever listener
        // fires also closes the loading dialog opened above.
        zhilingNum();
        loginbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, LoginActivity.class);
                UserCenterActivity.this.startActivity(intent);
            }
        });
        registeredbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("from", "findconfirm");
                intent.setClass(UserCenterActivity.this,
                        FindConfirmForSMS.class);
                UserCenterActivity.this.startActivity(intent);
            }
        });
        registered.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens registration with the extra "code" set to "0".
                intent.putExtra("code", "0");
                intent.setClass(UserCenterActivity.this, RegisteredActivity.class);
                UserCenterActivity.this.startActivity(intent);
            }
        });


        userMoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing shenheLogin counts as "1"; any other stored value makes a tap on the
                // balance text do nothing.
                if (sp.getString("shenheLogin", "1").equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, AccountsManagement.class);
                    UserCenterActivity.this.startActivity(intent);
                }
            }
        });
        center_setUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The settings screen uses the same shenheLogin gate as the balance link.
                if (sp.getString("shenheLogin", "1").equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserCenterSerUpActivity.class);
                    UserCenterActivity.this.startActivity(intent);
                }
            }
        });


        // Logout clears the menu data, removes the stored session keys in one commit, and then
        // resets other screens and the tab bar.
        uc_quitlogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allList.clear();
                edit.remove("pw");
                edit.remove("name");
                edit.remove("user_id");
                edit.remove("shenheLogin");
                edit.remove("brand_id");
                edit.remove("user_grade");
                edit.remove("login2");
                edit.remove("login");
                edit.remove("json");
                edit.remove("identity");
                edit.remove("store_id");
                edit.remove("admin_id");
                edit.remove("yewuyuan");
                // commit writes synchronously, so the removals are persisted before
                // HomePageActivity and SearchActivity are told to update below.
                edit.commit();
                HomePageActivity.Instance.homePageChangeData(1);
                if (SearchActivity.Instance != null) {
                    SearchActivity.Instance.update();
                }
                // Switches the tab host back to its first tab and checks the matching first radio
                // button.
                myapp.getOnlyTabHost().setCurrentTab(0);
                myapp.getRb1().setChecked(true);
                AppClose.getInstance().exit();

                // Hides both tab-bar badges, including the shop-order count that buildMenu copies
                // into the 订单处理 entry.
                myapp.getTabmsg().setVisibility(View.GONE);
                myapp.getTabShopOrderNum().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the "User" preferences, moves a legacy userID value to user_id, binds every view used
     * later and sets up the 审核 entry. It must run before any other method reads sp, edit or the
     * view fields.
     */
    private void init() {
        sp = getSharedPreferences("User", MODE_PRIVATE);
        edit = sp.edit();
        // Migration example: a stored userID of "123" is written to user_id as "123" and userID is
        // removed, so on the next launch this branch is skipped and the long toast is not shown
        // again.
        String oldUserId = sp.getString("userID", "");
        if (!oldUserId.equals("")) {
            edit.putString("user_id", oldUserId);
            edit.remove("userID");
            edit.commit();
            Toast.makeText(this, "提示：已取消代购。代下商品只能从分类内下单！", Toast.LENGTH_LONG)
                    .show();
        }
        GridlistView = findViewById(R.id.usercenter_Gridlist);
        scrollView = findViewById(R.id.usercenter_scrollView);
        // Read after the migration, so a value that was just moved from userID already counts as
        // logged in.
        userId = sp.getString("user_id", "0");
        ucl1 = findViewById(R.id.ucl1);
        ucl2 = findViewById(R.id.ucl2);
        userInfo = findViewById(R.id.userInfo);
        userGrade = findViewById(R.id.userGrade);
        uc_quitlogin = findViewById(R.id.uc_quitlogin);
        loginbtn = findViewById(R.id.loginbtn);
        registered = findViewById(R.id.registered);
        registeredbtn = findViewById(R.id.registeredbtn);
        // The grade view is hidden from the start; nameLV still sets its text, but nothing in this
        // class shows it again.
        userGrade.setVisibility(View.GONE);
        center_setUp = findViewById(R.id.center_setUp);
        userMoney = findViewById(R.id.userMoney);
        //审核入口，仅当 person_id 为 "0" 时显示
        TextView user_shenhe = findViewById(R.id.user_shenhe);
        user_shenhe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, Registered_shenHe.class);
                UserCenterActivity.this.startActivity(intent);
            }
        });
        // A missing person_id reads as "", which is not "0", so the entry is hidden in that case
        // as well.
        if (!sp.getString("person_id", "").equals("0")) {
            user_shenhe.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads user_id so that other screens can switch this page between the logged-out and
     * logged-in layouts, and re-requests the permission menu for that user, as onCreate does. The
     * loading dialog is dismissed here directly only in the logged-out branch.
     */
    public void userCenterChange() {
        // Re-read from preferences because login or logout on another screen changes user_id after
        // onCreate has run.
        userId = sp.getString("user_id", "0");
        if (userId.equals("0")) {
            ucl1.setVisibility(View.VISIBLE);
            ucl2.setVisibility(View.GONE);
            du.dismiss();
        } else {
            ucl1.setVisibility(View.GONE);
            ucl2.setVisibility(View.VISIBLE);
            nameLV();

        }
        // Always re-requests the counts and action_list, so the menu is rebuilt for the current
        // user, or cleared when the server sends a null list.
        zhilingNum();
    }

    /**
     * Requests the profile only when a name is stored. On success it fills the name and grade
     * views and saves permission and supplier_name. Failures are ignored, and a missing JSON key
     * stops the updates partway: for example, if "permission" is absent, the name and grade are
     * set but permission and shopName keep their old values.
     */
    private void nameLV() {
        if (!sp.getString("name", "").equals("")) {
            String url = AddressData.URLhead + "index.php?c=user&a=userinfo&uid="
                    + sp.getString("user_id", "");
            System.out.println("个人中心url："+url);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET,
                    url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The views are checked first, because the response arrives asynchronously
                        // after onCreate has bound them.
                        if (userInfo != null && userGrade != null) {
                            userInfo.setText(response.getJSONObject("data")
                                    .getString("user_name"));
                            // The grade text is rank_name followed by 会员; for example, rank_name
                            // "黄金" becomes "黄金会员".
                            userGrade.setText(response
                                    .getJSONObject("data").getString("rank_name") + "会员");
                            // The stored string is later matched by infor with contains, not split
                            // into separate codes.
                            permission = response.getJSONObject("data")
                                    .getString("permission");
                            shopname = response.getJSONObject("data")
                                    .getString("supplier_name");
                            // The supplier name is persisted under shopName, with commit writing
                            // it synchronously.
                            edit.putString("shopName", shopname);
                            edit.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // The tag lets the request be cancelled in bulk through Volley's
            // RequestQueue.cancelAll.
            jsonRequest.setTag("user_c");
            Myapplication.getHttpQueues().add(jsonRequest);
        }
    }

    /**
     * Fetches the instruction and attendance counts together with the permission codes, then
     * builds the menu, or empties it when action_list is null. The loading dialog is dismissed
     * after a build, after a JSONException and after a network error.
     */
    private void zhilingNum() {

        String url = AddressData.URLhead + "?c=Instruction&a=failed_instruction&user_id=" + sp.getString("user_id", "");
        System.out.println("指令数量url：" + url);
        JsonObjectRequest request = new JsonObjectRequest(
                Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both counts must be stored before buildMenu() runs, because the 外勤管理
                            // and 工作指令 entries compare them with "0".
                            Instruct_num = response.getJSONObject("data").getString("total");
                            OfficeManage_num = response.getJSONObject("data").getString("total_attence_check");
                            // For a JSON null, org.json's getString returns the text "null", which
                            // is how a missing list is detected before getJSONArray is tried.
                            if (!response.getJSONObject("data").getString("action_list").equals("null")) {
                                JSONArray actionList = response.getJSONObject("data").getJSONArray("action_list");
                                buildMenu(actionList);
                            } else {
                                // Empties the sections and notifies the adapter, when one exists,
                                // so a user without permission codes sees no menu. Before the
                                // first build mAdapter is still null, and nothing is shown anyway.
                                allList.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            du.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            du.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                du.dismiss();
            }
        });
        // Tagged separately from the profile request, so either one can be cancelled on its own.
        request.setTag("user_ddaa");
        Myapplication.getHttpQueues().add(request);
    }

    /**
     * Returns true when permission is empty or contains status as a substring; otherwise it shows
     * "<type>无权限操作" and returns false. For example, with permission "a,b", the status "b" passes
     * and "c" shows the toast.
     */
    private boolean infor(String status, String type) {
        if (permission.contains(status) || permission.equals("")) {
            return true;
        } else {
            String info = type + "无权限操作";
            // The Toast is created once and later updated with setText and setDuration, so only
            // one toast object is ever shown by this method.
            if (toast == null) {
                toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
            } else {
                toast.setText(info);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
            return false;
        }
    }

    /**
     * Returns true for a logged-in user. Otherwise it opens LoginActivity and returns false,
     * judging by the userId field as last read, not by the current preferences.
     */
    private boolean logoDo() {
        Intent intent = new Intent();
        if (userId.equals("0")) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }

    }

    /**
     * @param actionList 动态绑定权限
     */
    private void buildMenu(JSONArray actionList) {
        // Sections are built in a fixed order: 快捷管理, 采购管理, 销售管理, 经营管理. Each is added only when it
        // has entries. Each entry is a map with poi (sort key), name, class (the target class
        // name), image and an optional num badge.
        allList.clear();

        try {

            /**
             * 快捷管理
             */
            // mlis is reused for every section and cleared between them. Each section first copies
            // the map references into its own userBean.mlis, so clearing mlis does not empty a
            // section that was already added.
            List<Map<String, Object>> mlis = new ArrayList<Map<String, Object>>();
            userBean item_data0 = new userBean();
            // Every section built here uses tag 0.
            item_data0.tag = 0;
            item_data0.name = "快捷管理";
            // Each code is matched against this section's known codes. An unknown code creates a
            // map that is never added, and a duplicated code adds the same entry twice.
            for (int i = 0; i < actionList.length(); i++) {
                Map<String, Object> mmm = new HashMap<String, Object>();
                if (actionList.get(i).toString().equals("yaoqingkehu")) {
                    mmm.put("poi", "1");//排序
                    mmm.put("name", "邀请客户");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.QRcodeActivaty");//跳转类名
                    mmm.put("image", R.drawable.qr_code_img);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("shangpudingdan")) {//订单处理
                    // The order count is copied from the tab badge only while that badge is
                    // visible, so a hidden badge leaves the entry without a num key.
                    if (myapp.getTabShopOrderNum().getVisibility() == View.VISIBLE) {
                        mmm.put("num", myapp.getTabShopOrderNum().getText().toString());
                    }
                    mmm.put("poi", "2");//排序
                    mmm.put("name", "订单处理");//显示名字
                    mmm.put("class", "cn.ellavo.muser.shop.ShopOrder2");//跳转类名
                    mmm.put("image", R.drawable.center_ordermanage);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("gongchengfangan")) {//工程方案
                    mmm.put("poi", "3");//排序
                    mmm.put("name", "工程方案");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.UsedByGoods");//跳转类名
                    mmm.put("image", R.drawable.usedbygoods2_img);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("xiaoxizhongxin")) {
                    mmm.put("poi", "4");//排序
                    mmm.put("name", "消息中心");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.MessagecenterActivity");//跳转类名
                    mmm.put("image", R.drawable.messagecenter_img);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("youhuiquan")) {//优惠券
                    mmm.put("poi", "5");//排序
                    mmm.put("name", "优惠劵");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.CouponsActivity");//跳转类名
                    mmm.put("image", R.drawable.coupons_img);
                    mlis.add(mmm);
                }
            }
            if (mlis.size() > 0) {
                // Sorts by poi as an integer in ascending order, not in the order of action_list.
                // For example, ["youhuiquan","yaoqingkehu"] gives poi 5 and 1, so 邀请客户 comes
                // first. Collections.sort is stable, so duplicates keep their relative order.
                Collections.sort(mlis, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        // Subtracting the two values cannot overflow, because all poi values here
                        // are between 1 and 11.
                        return Integer.parseInt(map1.get("poi").toString()) - Integer.parseInt(map2.get("poi").toString());
                    }
                });
                // Copies the sorted map references into the section's own list before mlis is
                // cleared for the next section.
                for (int i = 0; i < mlis.size(); i++) {
                    item_data0.mlis.add(mlis.get(i));
                }
                allList.add(item_data0);
            }

            /**
             * 采购管理
             */
            mlis.clear();
            userBean item_data = new userBean();
            item_data.tag = 0;
            item_data.name = "采购管理";
            for (int i = 0; i < actionList.length(); i++) {
                Map<String, Object> mmm = new HashMap<String, Object>();
                // Codes are matched independently per section, so one code such as youhuiquan or
                // gongchengfangan can produce an entry in more than one section.
                if (actionList.get(i).toString().equals("changcaishangpin")) {
                    mmm.put("poi", "1");//排序
                    mmm.put("name", "常采商品");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.UsedByGoods");//跳转类名
                    mmm.put("image", R.drawable.usedbygoods2_img);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("caigoudanguanli")) {//采购单管理
                    mmm.put("poi", "2");//排序
                    mmm.put("name", "采购单管理");//显示名字
                    mmm.put("class", "cn.ellavo.muser.shop.MyBuyGoods");//跳转类名
                    mmm.put("image", R.drawable.center_buymanage);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("caigouquehuo")) {
                    mmm.put("poi", "3");//排序
                    mmm.put("name", "采购缺货");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.MyLack_record");//跳转类名
                    mmm.put("image", R.drawable.mylack_record_img);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("youhuiquan")) {//优惠券
                    mmm.put("poi", "4");//排序
                    mmm.put("name", "优惠劵");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.CouponsActivity");//跳转类名
                    mmm.put("image", R.drawable.coupons_img);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("shouhoushensu")) {
                    mmm.put("poi", "5");//排序
                    mmm.put("name", "售后申诉");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.ReturngoodsActivity");//跳转类名
                    mmm.put("image", R.drawable.coupons_img);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("zhangmuguanli")) {//账目管理
                    mmm.put("poi", "6");//排序
                    mmm.put("name", "账目管理");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.AccountsManagement");//跳转类名
                    mmm.put("image", R.drawable.accountsmanagement_img);
                    mlis.add(mmm);
                    // Besides adding the menu entry, the zhangmuguanli code reveals the balance
                    // text, which makes the userMoney tap handler reachable. Nothing in this class
                    // sets it back to hidden.
                    userMoney.setVisibility(View.VISIBLE);
                } else if (actionList.get(i).toString().equals("gongchengfangan")) {//工程方案
                    mmm.put("poi", "8");//排序
                    mmm.put("name", "工程方案");//显示名字
                    mmm.put("class", "cn.ellavo.muser.page.UsedByGoods");//跳转类名
                    mmm.put("image", R.drawable.usedbygoods2_img);
                    mlis.add(mmm);
                }

            }
            if (mlis.size() > 0) {
                Collections.sort(mlis, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        return Integer.parseInt(map1.get("poi").toString()) - Integer.parseInt(map2.get("poi").toString());
                    }
                });
                for (int i = 0; i < mlis.size(); i++) {
                    item_data.mlis.add(mlis.get(i));
                }
                allList.add(item_data);
            }


            /**
             * 销售管理
             */
            mlis.clear();
            userBean item_data1 = new userBean();
            item_data1.tag = 0;
            item_data1.name = "销售管理";

            for (int i = 0; i < actionList.length(); i++) {
                Map<String, Object> mmm = new HashMap<String, Object>();
                if (actionList.get(i).toString().equals("shangpins")) {
                    mmm.put("poi", "1");
                    mmm.put("name", "商品管理");
                    {
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.User_goodManage");
                        mmm.put("image", R.drawable.user_goodmanage_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("xiaoshoudanguanli")) {//销售单管理
                    mmm.put("poi", "2");
                    mmm.put("name", "销售单管理");
                    {
                        mmm.put("class", "cn.ellavo.muser.shop.ShopManagement");
                        mmm.put("image", R.drawable.shopmanagement_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("yaoqingkehu")) {
                    mmm.put("poi", "3");
                    mmm.put("name", "邀请客户");
                    {
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.QRcodeActivaty");
                        mmm.put("image", R.drawable.qr_code_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("kehuguanli")) {
                    mmm.put("poi", "4");
                    mmm.put("name", "客户管理");
                    {
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.Distribution_NewCustomer");
                        mmm.put("image", R.drawable.distribution_newcustomer_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("zongduanguanli")) {
                    // 终端管理 is added only when identity is "1"; otherwise the map is dropped even
                    // though the code was granted.
                    if (sp.getString("identity", "").equals("1")) {
                        mmm.put("poi", "5");
                        mmm.put("name", "终端管理");
                        {
                            mmm.put("class", "cn.ellavo.muser.page.usercenter.TerminalManagerment");
                            mmm.put("image", R.drawable.distribution_newcustomer_img);
                            mlis.add(mmm);
                        }
                    }
                } else if (actionList.get(i).toString().equals("tuanduiguanli")) {
                        mmm.put("poi", "6");
                        mmm.put("name", "团队管理");
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.Distribution_Team");
                        mmm.put("image", R.drawable.distribution_team_img);
                        mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("xundianguanli")) {

                    {
                        mmm.put("poi", "7");//排序
                        mmm.put("name", "巡店管理");//显示名字
                        mmm.put("class", "cn.ellavo.muser.page.patrolShopManage.PatrolShopManage");//跳转类名
                        mmm.put("image", R.drawable.patrolshopmanage_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("cuxiaoguanli")) {
                    // 促销管理 requires identity "0", so it and 终端管理 never appear together, and a
                    // missing identity (read as "") shows neither.
                    if (sp.getString("identity", "").equals("0")) {
                            mmm.put("poi", "8");
                            mmm.put("name", "促销管理");
                            mmm.put("class", "cn.ellavo.muser.page.usercenter.DiscountActivity");
                            mmm.put("image", R.drawable.center_discount);
                            mlis.add(mmm);
                    }

                } else if (actionList.get(i).toString().equals("chekuguanli")) {

                    {
                        mmm.put("poi", "9");
                        mmm.put("name", "仓库管理");
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.User_libraryManage");
                        mmm.put("image", R.drawable.center_kucunimg);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("dingdanchakan")) {
                    {
                        mmm.put("poi", "10");
                        mmm.put("name", "订单查看");
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.Distribution_order");
                        mmm.put("image", R.drawable.distribution_order_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("yongjinzhangdan")) {
                    {
                        mmm.put("poi", "11");
                        mmm.put("name", "佣金账单");
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.MyOrderActivity");
                        mmm.put("image", R.drawable.user_yongjin);
                        mlis.add(mmm);
                    }
                }
            }

            if (mlis.size() > 0) {
                // The same integer sort is applied to the 销售管理 section, whose poi values run from
                // 1 to 11.
                Collections.sort(mlis, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        return Integer.parseInt(map1.get("poi").toString()) - Integer.parseInt(map2.get("poi").toString());
                    }
                });
                for (int i = 0; i < mlis.size(); i++) {
                    item_data1.mlis.add(mlis.get(i));
                }
                allList.add(item_data1);
            }


            /**
             * 经营管理
             */
            mlis.clear();
            userBean item_data2 = new userBean();
            item_data2.tag = 0;
            item_data2.name = "经营管理";
            for (int i = 0; i < actionList.length(); i++) {
                Map<String, Object> mmm = new HashMap<String, Object>();
                if (actionList.get(i).toString().equals("waiqinguanli")) {//外勤管理
                    mmm.put("poi", "1");//排序
                    mmm.put("name", "外勤管理");//显示名字
                    {
                        mmm.put("class", "cn.ellavo.muser.page.patrolShopManage.OfficeManage");//跳转类名
                        mmm.put("image", R.drawable.officemanage_img);
                        // The badge key is set only for a nonzero count; for example, "3" adds num
                        // "3", while "0" leaves the entry without a badge.
                        if (!OfficeManage_num.equals("0")) {
                            mmm.put("num", OfficeManage_num);
                        }
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("gongzuoribao")) {//工作日报
                    mmm.put("poi", "2");//排序
                    mmm.put("name", "工作日报");//显示名字
                    {
                        mmm.put("class", "cn.ellavo.muser.page.patrolShopManage.DailyManage");//跳转类名
                        mmm.put("image", R.drawable.dailymanage_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("gongzuozhiling")) {
                    {
                        mmm.put("poi", "3");
                        mmm.put("name", "工作指令");
                        mmm.put("class", "cn.ellavo.muser.order.InstructActivity");
                        mmm.put("image", R.drawable.instructactivity_img);
                        // The instruction badge follows the same rule, using the total count from
                        // zhilingNum.
                        if (!Instruct_num.equals("0")) {
                            mmm.put("num", Instruct_num);
                        }
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("jixiaoguanli")) {
                    {
                        mmm.put("poi", "4");
                        mmm.put("name", "绩效管理");
                        mmm.put("class", "cn.ellavo.muser.achieve.AchieveActivity");
                        mmm.put("image", R.drawable.achieveactivity_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("tongjibaobiao")) {
                    {
                        mmm.put("poi", "5");
                        mmm.put("name", "统计报表");
                        mmm.put("class", "cn.ellavo.muser.statistics.StatisticTotalActivity");
                        mmm.put("image", R.drawable.center_countmanage);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("shipinkejian")) {
                    {
                        mmm.put("poi", "6");
                        mmm.put("name", "视频课件");
                        mmm.put("class", "cn.ellavo.muser.page.usercenter.VideoTeaching");//跳转类名
                        mmm.put("image", R.drawable.usedvideo_img);
                        mlis.add(mmm);
                    }
                } else if (actionList.get(i).toString().equals("shaidantongji")) {
                    mmm.put("poi", "7");
                    mmm.put("name", "分享统计");
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.ShaiDanActivity");
                    mmm.put("image", R.drawable.center_shaidan);
                    mlis.add(mmm);
                } else if (actionList.get(i).toString().equals("mianpintongji")) {//免品统计
                    mmm.put("poi", "8");
                    mmm.put("name", "免品统计");
                    mmm.put("class", "cn.ellavo.muser.page.usercenter.GratisCountActivity");
                    mmm.put("image", R.drawable.user_mianpin);
                    mlis.add(mmm);
                }
            }
            /*经营管理中BOM单查询*/
            Map<String, Object> mmm = new HashMap<String, Object>();
            mmm.put("poi", "9");//排序
            mmm.put("name", "BOM单");//显示名字
            {
                mmm.put("class", "cn.ellavo.muser.page.addgood.GoodsBomActivity");//跳转类名
                mmm.put("image", R.drawable.shopmanagement_img);
                mlis.add(mmm);
            }

            // The size check always passes at this point because of the BOM entry; the sort still
            // places BOM last with poi 9.
            if (mlis.size() > 0) {
                Collections.sort(mlis, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        return Integer.parseInt(map1.get("poi").toString()) - Integer.parseInt(map2.get("poi").toString());
                    }
                });
                for (int i = 0; i < mlis.size(); i++) {
                    item_data2.mlis.add(mlis.get(i));
                }
                allList.add(item_data2);
            }
            // Clearing here is safe because every section has already copied its entries into its
            // own list.
            mlis.clear();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter is created once. Later rebuilds pass the refreshed list, the current user_id
        // and the shenheLogin value through onDataChange instead.
        if (mAdapter == null) {
            mAdapter = new UsercenterListAdapter(this, allList, sp.getString("user_id", ""), sp.getString("shenheLogin", "1"));
            // The view was bound in init; setting a null adapter first makes the list view drop
            // any previous binding before the new adapter is attached.
            if (GridlistView != null) {
                GridlistView.setAdapter(null);
                GridlistView.setAdapter(mAdapter);
            }
        } else {
            // Passes the same allList object along with the current user_id and shenheLogin, so
            // the adapter sees a login change without being recreated.
            mAdapter.onDataChange(allList, sp.getString("user_id", ""), sp.getString("shenheLogin", "1"));
        }
        // Scrolls the enclosing scroll view back to the top after every rebuild, so a shorter menu
        // does not leave the view scrolled past its end.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Sends the "ExitApp" broadcast to any receiver registered for that action, then finishes this
     * activity through the superclass finish.
     */
    protected void myExit() {//apk退出
        Intent intent = new Intent();
        intent.setAction("ExitApp");
        sendBroadcast(intent);
        super.finish();
    }

}
