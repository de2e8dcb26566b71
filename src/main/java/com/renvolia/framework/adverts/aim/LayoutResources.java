/*
 * Holds a fixed table of named integer identifiers for layouts, exposed as public static int
 * fields that other code reads by name. There are no methods and no instance state, so every value
 * is class-level state shared by all readers. The fields are not final. Any code can reassign one
 * at run time, and every later reader then sees the new value. For the same reason the fields are
 * not compile-time constants: they cannot serve as switch case labels, and they are read each time
 * they are used rather than copied into the code that uses them. Names appear in alphabetical
 * order, and the values rise strictly with them.
 */
package com.renvolia.framework.adverts.aim;

/**
 * Being abstract only stops direct instantiation with new. A subclass could still be created, but
 * nothing here needs an instance, because every member is static.
 */
public abstract class LayoutResources {
    /**
     * This is the smallest value in the table. The abc_ entries through abc_tooltip are
     * consecutive, so these 28 fields cover 2131558400 to 2131558427 with no gaps.
     */
    public static int abc_action_bar_title_item = 2131558400;
    public static int abc_action_bar_up_container = 2131558401;
    public static int abc_action_menu_item_layout = 2131558402;
    public static int abc_action_menu_layout = 2131558403;
    public static int abc_action_mode_bar = 2131558404;
    public static int abc_action_mode_close_item_material = 2131558405;
    public static int abc_activity_chooser_view = 2131558406;
    public static int abc_activity_chooser_view_list_item = 2131558407;
    public static int abc_alert_dialog_button_bar_material = 2131558408;
    public static int abc_alert_dialog_material = 2131558409;
    public static int abc_alert_dialog_title_material = 2131558410;
    public static int abc_cascading_menu_item_layout = 2131558411;
    public static int abc_dialog_title_material = 2131558412;
    public static int abc_expanded_menu_layout = 2131558413;
    public static int abc_list_menu_item_checkbox = 2131558414;
    public static int abc_list_menu_item_icon = 2131558415;
    public static int abc_list_menu_item_layout = 2131558416;
    public static int abc_list_menu_item_radio = 2131558417;
    public static int abc_popup_menu_header_item_layout = 2131558418;
    public static int abc_popup_menu_item_layout = 2131558419;
    public static int abc_screen_content_include = 2131558420;
    public static int abc_screen_simple = 2131558421;
    public static int abc_screen_simple_overlay_action_mode = 2131558422;
    public static int abc_screen_toolbar = 2131558423;
    public static int abc_search_dropdown_item_icons_2line = 2131558424;
    public static int abc_search_view = 2131558425;
    public static int abc_select_dialog_material = 2131558426;
    public static int abc_tooltip = 2131558427;
    /**
     * The values jump from 2131558427 to 2131558460, leaving 32 numbers unused. No two fields
     * anywhere in the table share a value, so comparing an int against these fields matches at
     * most one name.
     */
    public static int banner_image_ad_view = 2131558460;
    public static int bottom_sheet_share_dialog = 2131558461;
    /**
     * The values 2131558462 through 2131558481 are skipped, a gap of 20, before this entry.
     */
    public static int custom_dialog = 2131558482;
    /**
     * The design_ entries run consecutively from 2131558483 to 2131558497, each one above the
     * previous.
     */
    public static int design_bottom_navigation_item = 2131558483;
    public static int design_bottom_sheet_dialog = 2131558484;
    public static int design_layout_snackbar = 2131558485;
    public static int design_layout_snackbar_include = 2131558486;
    public static int design_layout_tab_icon = 2131558487;
    public static int design_layout_tab_text = 2131558488;
    public static int design_menu_item_action_area = 2131558489;
    public static int design_navigation_item = 2131558490;
    public static int design_navigation_item_header = 2131558491;
    public static int design_navigation_item_separator = 2131558492;
    public static int design_navigation_item_subheader = 2131558493;
    public static int design_navigation_menu = 2131558494;
    public static int design_navigation_menu_item = 2131558495;
    public static int design_text_input_end_icon = 2131558496;
    public static int design_text_input_start_icon = 2131558497;
    /**
     * This is the widest gap in the table. The values 2131558498 through 2131558596, 99 in all,
     * are unused before the equalizer_ entries resume the ascending order.
     */
    public static int equalizer_bar = 2131558597;
    public static int equalizer_bar_wrapper = 2131558598;
    public static int equalizer_layout = 2131558599;
    public static int equalizer_preset_spinner_item = 2131558600;
    /**
     * Twelve values, 2131558601 to 2131558612, are skipped here.
     */
    public static int expandable_playbar = 2131558613;
    /**
     * Sixty values, 2131558614 to 2131558673, are skipped before this pair of consecutive entries.
     */
    public static int ime_base_split_test_activity = 2131558674;
    public static int ime_secondary_split_test_activity = 2131558675;
    public static int layout_verticalseekbar = 2131558678;
    /**
     * After 2131558678 the values 2131558679 to 2131558685 go unused. The material_ entries then
     * run consecutively up to 2131558699.
     */
    public static int material_chip_input_combo = 2131558686;
    public static int material_clock_display = 2131558687;
    public static int material_clock_display_divider = 2131558688;
    public static int material_clock_period_toggle = 2131558689;
    public static int material_clock_period_toggle_land = 2131558690;
    public static int material_clockface_textview = 2131558691;
    public static int material_clockface_view = 2131558692;
    public static int material_radial_view_group = 2131558693;
    public static int material_textinput_timepicker = 2131558694;
    public static int material_time_chip = 2131558695;
    public static int material_time_input = 2131558696;
    public static int material_timepicker = 2131558697;
    public static int material_timepicker_dialog = 2131558698;
    public static int material_timepicker_textinput_display = 2131558699;
    /**
     * Ten values, 2131558700 to 2131558709, are skipped. The mr_ entries and the mtrl_alert_
     * entries after them form one unbroken run from 2131558710 to 2131558730.
     */
    public static int mr_cast_dialog = 2131558710;
    public static int mr_cast_group_item = 2131558711;
    public static int mr_cast_group_volume_item = 2131558712;
    public static int mr_cast_header_item = 2131558713;
    public static int mr_cast_media_metadata = 2131558714;
    public static int mr_cast_route_item = 2131558715;
    public static int mr_chooser_dialog = 2131558716;
    public static int mr_chooser_list_item = 2131558717;
    public static int mr_controller_material_dialog_b = 2131558718;
    public static int mr_controller_volume_item = 2131558719;
    public static int mr_picker_dialog = 2131558720;
    public static int mr_picker_header_item = 2131558721;
    public static int mr_picker_route_item = 2131558722;
    public static int mr_playback_control = 2131558723;
    public static int mr_volume_control = 2131558724;
    public static int mtrl_alert_dialog = 2131558725;
    public static int mtrl_alert_dialog_actions = 2131558726;
    public static int mtrl_alert_dialog_title = 2131558727;
    public static int mtrl_alert_select_dialog_item = 2131558728;
    public static int mtrl_alert_select_dialog_multichoice = 2131558729;
    public static int mtrl_alert_select_dialog_singlechoice = 2131558730;
    /**
     * The value 2131558731 is skipped, so this entry sits two above the one before it.
     */
    public static int mtrl_calendar_day = 2131558732;
    public static int mtrl_calendar_day_of_week = 2131558733;
    public static int mtrl_calendar_days_of_week = 2131558734;
    public static int mtrl_calendar_horizontal = 2131558735;
    public static int mtrl_calendar_month = 2131558736;
    public static int mtrl_calendar_month_labeled = 2131558737;
    public static int mtrl_calendar_month_navigation = 2131558738;
    public static int mtrl_calendar_months = 2131558739;
    public static int mtrl_calendar_vertical = 2131558740;
    public static int mtrl_calendar_year = 2131558741;
    public static int mtrl_layout_snackbar = 2131558742;
    public static int mtrl_layout_snackbar_include = 2131558743;
    public static int mtrl_navigation_rail_item = 2131558744;
    public static int mtrl_picker_actions = 2131558745;
    public static int mtrl_picker_dialog = 2131558746;
    public static int mtrl_picker_fullscreen = 2131558747;
    public static int mtrl_picker_header_dialog = 2131558748;
    public static int mtrl_picker_header_fullscreen = 2131558749;
    public static int mtrl_picker_header_selection_text = 2131558750;
    public static int mtrl_picker_header_title_text = 2131558751;
    public static int mtrl_picker_header_toggle = 2131558752;
    public static int mtrl_picker_text_input_date = 2131558753;
    public static int mtrl_picker_text_input_date_range = 2131558754;
    /**
     * The values 2131558755 and 2131558756 are unused, and the notification_ entries then run
     * consecutively to 2131558771.
     */
    public static int notification_action = 2131558757;
    public static int notification_action_tombstone = 2131558758;
    public static int notification_media_action = 2131558759;
    public static int notification_media_cancel_action = 2131558760;
    public static int notification_template_big_media = 2131558761;
    public static int notification_template_big_media_custom = 2131558762;
    public static int notification_template_big_media_narrow = 2131558763;
    public static int notification_template_big_media_narrow_custom = 2131558764;
    public static int notification_template_custom_big = 2131558765;
    public static int notification_template_icon_group = 2131558766;
    public static int notification_template_lines_media = 2131558767;
    public static int notification_template_media = 2131558768;
    public static int notification_template_media_custom = 2131558769;
    public static int notification_template_part_chronometer = 2131558770;
    public static int notification_template_part_time = 2131558771;
    /**
     * The value 2131558772 is skipped before this entry.
     */
    public static int play_and_progress_button = 2131558773;
    /**
     * Twenty values, 2131558774 to 2131558793, are unused before this entry.
     */
    public static int progress_dialog = 2131558794;
    /**
     * Thirty-one values, 2131558795 to 2131558825, are skipped. The three select_dialog_ entries
     * and share_intent_row then follow one another.
     */
    public static int select_dialog_item_material = 2131558826;
    public static int select_dialog_multichoice_material = 2131558827;
    public static int select_dialog_singlechoice_material = 2131558828;
    public static int share_intent_row = 2131558829;
    /**
     * The values 2131558830 to 2131558832 are unused before the two splash_ entries.
     */
    public static int splash_image_ad_view = 2131558833;
    public static int splash_video_ad_view = 2131558834;
    /**
     * This is the last and largest value. It stays far below Integer.MAX_VALUE, 2147483647, so
     * every entry fits in an int. A new field placed after this one keeps the table ascending only
     * if its value is above 2131558835.
     */
    public static int support_simple_spinner_dropdown_item = 2131558835;
}
