package cn.ellavo.muser.shop;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class ShopOrder2 extends WholeActivity {
}
