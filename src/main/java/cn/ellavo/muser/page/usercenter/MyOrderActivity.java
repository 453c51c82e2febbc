package cn.ellavo.muser.page.usercenter;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class MyOrderActivity extends WholeActivity {
}
