package com.rensarix.jy.juejijh;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int xml_seat_shape=0x7f020002;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f090000;
        public static final int action_settings=0x7f090007;
        public static final int btn1=0x7f090001;
        public static final int btn2=0x7f090002;
        public static final int btn3=0x7f090003;
        public static final int btn4=0x7f090004;
        public static final int btn5=0x7f090005;
        public static final int btn6=0x7f090006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int MyTransparent=0x7f070002;
    }
    public static final class anim {
        public static final int rotate_down=0x7f040000;
        public static final int rotate_up=0x7f040001;
        public static final int scrollanimleft=0x7f040002;
        public static final int scrollanimright=0x7f040003;
    };
}
