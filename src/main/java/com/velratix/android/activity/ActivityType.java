/*
 * Enumerates the screens that can open the city list, each paired with a fixed integer code.
 */
package com.velratix.android.activity;

public enum ActivityType {
    QuickQuoteActivity(0), NewCustomerInsurActivity(1), OldSupplementaryInforActivity(2), HelpActivity(3), ClaimQueryActivity(
            4);

    public int code;

    // 构造函数，枚举类型只能为私有
    private ActivityType(int _code) {
        this.code = _code;
    }

}
