/*
 * Groups the integer codes for name update, payment, login, list refresh and dialog events. All
 * eight values differ, so a receiver can tell them apart with a switch.
 */
package com.lc.qisen.event;

public class EventbusCaseCode {
    public static final class EventCode {
        public static final int UPDATE_USERNAME = 1458707;
        public static final int PAY_FAILD = 4756553;
        public static final int PAY_SUCCESS = 4338019;
        public static final int LOGIN_SUCCESS = 4756560;
        public static final int LOGIN_FAIL = 4756561;
        public static final int ORDER_LIST_REFRESH_LIST = 4756736;
        public static final int SHOP_REFRESH_LIST = 4756737;
        public static final int SHOW_DIALOG = 4756738;
    }
}
