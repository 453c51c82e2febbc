package cn.ellavo.muser.page.applyInto;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class Registered_shenHe extends WholeActivity {
}
