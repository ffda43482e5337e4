/*
 * Groups the reporting strings into three nested holders: page names, action names and item names.
 * Each is a plain static constant with no other code.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

/**
 * Names the account, consumption and assets pages report with.
 */
public class AccountConstant {

    /**
     * Page names for the account, consumption-record and personal-assets pages.
     */
    public static class Page {
        public static final String PAGE_ACCOUNT_INFO = "account_info";
        public static final String PAGE_CONSUMPTION_RECORD = "consumption_record";
        public static final String PAGE_PERSONAL_ASSETS = "personal_assets";
    }

    /**
     * Actions reported for the back and feedback taps.
     */
    public static class Action {
        public static final String CLICK_BACK = "back";
        public static final String CLICK_FEEDBACK = "feedback";
    }

    /**
     * Item names for the id and real-name rows.
     */
    public static class ItemName {
        public static final String ID = "id";
        public static final String REAL_NAME = "real_name";
    }
}
