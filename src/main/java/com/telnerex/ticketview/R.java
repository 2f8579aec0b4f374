package com.telnerex.ticketview;

public final class R {
    public static final class attr {
        public static final int tv_anchor1 = 2130903567;
        public static final int tv_anchor2 = 2130903568;
        public static final int tv_circleRadius = 2130903569;
        public static final int tv_circleSpace = 2130903570;
        public static final int tv_dashColor = 2130903571;
        public static final int tv_dashSize = 2130903572;
    }

    public static final class string {
        public static final int app_name = 2131623975;
    }

    public static final class styleable {
        public static final int[] TicketView;
        public static final int TicketView_tv_anchor1 = 0;
        public static final int TicketView_tv_anchor2 = 1;
        public static final int TicketView_tv_circleRadius = 2;
        public static final int TicketView_tv_circleSpace = 3;
        public static final int TicketView_tv_dashColor = 4;
        public static final int TicketView_tv_dashSize = 5;

        static {
            TicketView = new int[]{R.attr.tv_anchor1, R.attr.tv_anchor2, R.attr.tv_circleRadius, R.attr.tv_circleSpace, R.attr.tv_dashColor, R.attr.tv_dashSize};
        }
    }
}
