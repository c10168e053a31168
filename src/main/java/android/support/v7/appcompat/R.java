package android.support.v7.appcompat;

public final class R
{
    /**
     * Every field is a compile-time int constant, so the Java compiler copies its value into each
     * class that reads it. Changing a number here has no effect on those classes until they are
     * recompiled as well.
     */
    public static final class layout
    {
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        /**
         * The numbering skips from 2130968600 to 2130968616 here, and skips 2130968619 further down.
         * Values cannot be assumed contiguous or found by offset from the first field.
         */
        public static final int select_dialog_item_material = 2130968616;
        public static final int select_dialog_multichoice_material = 2130968617;
        public static final int select_dialog_singlechoice_material = 2130968618;
        public static final int support_simple_spinner_dropdown_item = 2130968620;
    }

    /**
     * These fields are constant expressions, so they can be used as switch case labels. Their values
     * run without gaps from 2131558403 to 2131558419. If two fields shared a number, a switch using
     * both would fail to compile with a duplicate case label.
     */
    public static final class string
    {
        public static final int abc_action_bar_home_description = 2131558403;
        public static final int abc_action_bar_home_description_format = 2131558404;
        public static final int abc_action_bar_home_subtitle_description_format = 2131558405;
        public static final int abc_action_bar_up_description = 2131558406;
        public static final int abc_action_menu_overflow_description = 2131558407;
        public static final int abc_action_mode_done = 2131558408;
        public static final int abc_activity_chooser_view_see_all = 2131558409;
        public static final int abc_activitychooserview_choose_application = 2131558410;
        public static final int abc_search_hint = 2131558411;
        public static final int abc_searchview_description_clear = 2131558412;
        public static final int abc_searchview_description_query = 2131558413;
        public static final int abc_searchview_description_search = 2131558414;
        public static final int abc_searchview_description_submit = 2131558415;
        public static final int abc_searchview_description_voice = 2131558416;
        public static final int abc_shareactionprovider_share_with = 2131558417;
        public static final int abc_shareactionprovider_share_with_application = 2131558418;
        public static final int abc_toolbar_collapse_description = 2131558419;
    }
}
