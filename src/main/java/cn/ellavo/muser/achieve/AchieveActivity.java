package cn.ellavo.muser.achieve;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class AchieveActivity extends WholeActivity {
}
