/*
 * Keeps a static reference to the most recently created home screen, so that other screens can
 * call homePageChangeData. Instance stays null until the home tab is first created.
 */
package cn.ellavo.muser.page;

import android.os.Bundle;

import cn.ellavo.muser.httpdate.WholeActivity;

/** The home tab of the start. Its content belongs to the larger program. */
public class HomePageActivity extends WholeActivity {

    public static HomePageActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
    }

    /**
     * Other screens call this when the login state changes (1: logged out). The home page's data
     * belongs to the larger program, so there is nothing to reload here.
     */
    public void homePageChangeData(int type) {
    }
}
