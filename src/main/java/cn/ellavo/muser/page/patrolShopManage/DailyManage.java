package cn.ellavo.muser.page.patrolShopManage;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class DailyManage extends WholeActivity {
}
