package cn.ellavo.muser.page.addgood;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class GoodsBomActivity extends WholeActivity {
}
