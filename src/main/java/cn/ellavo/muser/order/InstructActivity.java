package cn.ellavo.muser.order;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class InstructActivity extends WholeActivity {
}
