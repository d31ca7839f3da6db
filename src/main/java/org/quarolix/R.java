package org.quarolix;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020002;
    }
    public static final class layout {
        public static final int charge_fill_info=0x7f030001;
        public static final int charge_list_item=0x7f030002;
        public static final int game_demo=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class string {
        public static final int action_settings=0x7f050005;
        public static final int app_name=0x7f050003;
        public static final int card_confirm=0x7f050002;
        public static final int card_no=0x7f050000;
        public static final int card_psw=0x7f050001;
        public static final int crash_toast_text=0x7f050004;
        public static final int hello=0x7f050006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060001;

        /** Application theme. */
        public static final int AppTheme=0x7f060002;
        public static final int Transparent=0x7f060000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class id {
        public static final int button1=0x7f09000c;
        public static final int charge_item_text=0x7f09000d;
        public static final int editText1=0x7f09000a;
        public static final int editText2=0x7f09000b;
        public static final int game_gl_surfaceview=0x7f09000f;
        public static final int glView=0x7f090011;
        public static final int layout=0x7f090010;
        public static final int textField=0x7f09000e;
        public static final int textView1=0x7f090009;
        public static final int textView2=0x7f090008;
        public static final int textView3=0x7f090007;
    }
}
