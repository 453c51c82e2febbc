package cn.ellavo.muser.page;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class RegisteredActivity extends WholeActivity {
}
