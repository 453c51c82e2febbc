/*
 * Builds a tab host whose two tabs are started by intents, hands its parts to Myapplication and
 * maps the radio group onto tab indices. The radio group is the only tab switch wired here. Tab 0
 * must stay home and tab 1 the user centre, because the checkedId mapping below assumes that
 * order.
 */
package cn.ellavo.muser.page;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.ellavo.muser.R;
import cn.ellavo.muser.httpdate.Myapplication;

/** The start: the home tab and the user-centre tab, switched by the buttons below them. */
public class MainTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        final TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home")
                .setContent(new Intent(this, HomePageActivity.class)));
        // Re-created each time it is shown, so the user centre always shows the stored login state.
        tabHost.addTab(tabHost.newTabSpec("user").setIndicator("user")
                .setContent(new Intent(this, UserCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        ((Myapplication) getApplication()).setTabParts(tabHost, findViewById(R.id.rb1),
                findViewById(R.id.tabmsg), findViewById(R.id.tabShopOrderNum));
        ((RadioGroup) findViewById(R.id.main_radio)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rb1, for example rb2, selects tab 1.
                tabHost.setCurrentTab(checkedId == R.id.rb1 ? 0 : 1);
            }
        });
    }
}
