package cn.ellavo.muser.statistics;

import cn.ellavo.muser.httpdate.WholeActivity;

/** A screen of the larger program: a plain placeholder here. */
public class StatisticTotalActivity extends WholeActivity {
}
