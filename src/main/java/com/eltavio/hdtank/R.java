package com.eltavio.hdtank;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int egame_blue_button_normal=0x7f020000;
        public static final int egame_blue_button_press=0x7f020001;
        public static final int egame_close_button_normal=0x7f020002;
        public static final int egame_close_button_press=0x7f020003;
        public static final int egame_icon_arrow=0x7f020004;
        public static final int egame_logo_icon=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int loading_001=0x7f020007;
        public static final int loading_002=0x7f020008;
        public static final int loading_003=0x7f020009;
        public static final int loading_004=0x7f02000a;
        public static final int loading_005=0x7f02000b;
        public static final int loading_006=0x7f02000c;
        public static final int loading_007=0x7f02000d;
        public static final int loading_008=0x7f02000e;
        public static final int loading_009=0x7f02000f;
        public static final int loading_010=0x7f020010;
        public static final int loading_011=0x7f020011;
        public static final int loading_012=0x7f020012;
        public static final int otherorder_loading1=0x7f020013;
        public static final int pop_up_box_bg=0x7f020014;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f060000;
        public static final int btn_pay=0x7f060002;
        public static final int btn_pay1=0x7f060003;
        public static final int oauthButton=0x7f060006;
        public static final int oauthButton1=0x7f060005;
        public static final int oauthTextView1=0x7f060007;
        public static final int oauthTextView10=0x7f060010;
        public static final int oauthTextView2=0x7f060008;
        public static final int oauthTextView3=0x7f060009;
        public static final int oauthTextView4=0x7f06000a;
        public static final int oauthTextView5=0x7f06000b;
        public static final int oauthTextView6=0x7f06000c;
        public static final int oauthTextView7=0x7f06000d;
        public static final int oauthTextView8=0x7f06000e;
        public static final int oauthTextView9=0x7f06000f;
        public static final int return_result=0x7f060001;
        public static final int rlyt_order_loading=0x7f060004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main1=0x7f030001;
        public static final int activity_setlogin=0x7f030002;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
    }
}
