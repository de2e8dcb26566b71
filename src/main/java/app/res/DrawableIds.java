/*
 * Gives each drawable name a fixed int id, held in public static int fields of an abstract class
 * with no methods. Because the class is abstract it cannot be instantiated directly, so callers
 * read ids as DrawableIds.name. Every value shares the upper bits 0x7F08 and only the low 16 bits
 * vary. Down the listing, names run in ascending character order and each value is greater than
 * the one above, with no value repeated. There is no shared state beyond the fields and no call
 * order to keep.
 */
package app.res;

/*
* Drawable resource ids.
*/
public abstract class DrawableIds {
    /**
     * The fields are not final, so they are not constant expressions: a switch cannot use them as
     * case labels and must be replaced by if comparisons, and an assignment to one changes the
     * value every later reader sees. The first run, from 0x7F08002B here down to 0x7F080079 for
     * abc_vector_test, has 79 names and 79 consecutive values (0x79 − 0x2B = 78, plus one), so
     * within it each id is exactly one above the previous.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7F08002B;
    public static int abc_action_bar_item_background_material = 0x7F08002C;
    public static int abc_btn_borderless_material = 0x7F08002D;
    public static int abc_btn_check_material = 0x7F08002E;
    /**
     * Name suffixes are not offsets. abc_btn_check_material_anim is 0x7F08002F, and the next two
     * names end in 000 and 015 yet take 0x7F080030 and 0x7F080031, one apart. Adding a suffix
     * number to a base id would give a wrong value.
     */
    public static int abc_btn_check_material_anim = 0x7F08002F;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7F080030;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7F080031;
    public static int abc_btn_colored_material = 0x7F080032;
    public static int abc_btn_default_mtrl_shape = 0x7F080033;
    public static int abc_btn_radio_material = 0x7F080034;
    public static int abc_btn_radio_material_anim = 0x7F080035;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7F080036;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7F080037;
    /**
     * These two differ by one (0x38, 0x39) although their suffixes are 00001 and 00012. The radio
     * pair above (0x36, 0x37) follows the same pattern, so look ids up by name, not by arithmetic.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7F080038;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7F080039;
    public static int abc_cab_background_internal_bg = 0x7F08003A;
    public static int abc_cab_background_top_material = 0x7F08003B;
    public static int abc_cab_background_top_mtrl_alpha = 0x7F08003C;
    public static int abc_control_background_material = 0x7F08003D;
    public static int abc_dialog_material_background = 0x7F08003E;
    public static int abc_edit_text_material = 0x7F08003F;
    public static int abc_ic_ab_back_material = 0x7F080040;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7F080041;
    public static int abc_ic_clear_material = 0x7F080042;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7F080043;
    public static int abc_ic_go_search_api_material = 0x7F080044;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7F080045;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7F080046;
    public static int abc_ic_menu_overflow_material = 0x7F080047;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7F080048;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7F080049;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7F08004A;
    public static int abc_ic_search_api_material = 0x7F08004B;
    public static int abc_ic_voice_search_api_material = 0x7F08004C;
    public static int abc_item_background_holo_dark = 0x7F08004D;
    public static int abc_item_background_holo_light = 0x7F08004E;
    public static int abc_list_divider_material = 0x7F08004F;
    public static int abc_list_divider_mtrl_alpha = 0x7F080050;
    public static int abc_list_focused_holo = 0x7F080051;
    public static int abc_list_longpressed_holo = 0x7F080052;
    public static int abc_list_pressed_holo_dark = 0x7F080053;
    public static int abc_list_pressed_holo_light = 0x7F080054;
    /**
     * Dark and light variants sit next to each other, dark first, because "dark" sorts before
     * "light". For example this pair is 0x7F080055 and 0x7F080056, and the same holds for the
     * disabled and plain selector pairs below.
     */
    public static int abc_list_selector_background_transition_holo_dark = 0x7F080055;
    public static int abc_list_selector_background_transition_holo_light = 0x7F080056;
    public static int abc_list_selector_disabled_holo_dark = 0x7F080057;
    public static int abc_list_selector_disabled_holo_light = 0x7F080058;
    public static int abc_list_selector_holo_dark = 0x7F080059;
    public static int abc_list_selector_holo_light = 0x7F08005A;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7F08005B;
    public static int abc_popup_background_mtrl_mult = 0x7F08005C;
    public static int abc_ratingbar_indicator_material = 0x7F08005D;
    public static int abc_ratingbar_material = 0x7F08005E;
    public static int abc_ratingbar_small_material = 0x7F08005F;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7F080060;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F080061;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F080062;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7F080063;
    public static int abc_scrubber_track_mtrl_alpha = 0x7F080064;
    public static int abc_seekbar_thumb_material = 0x7F080065;
    public static int abc_seekbar_tick_mark_material = 0x7F080066;
    public static int abc_seekbar_track_material = 0x7F080067;
    public static int abc_spinner_mtrl_am_alpha = 0x7F080068;
    public static int abc_spinner_textfield_background_material = 0x7F080069;
    public static int abc_star_black_48dp = 0x7F08006A;
    public static int abc_star_half_black_48dp = 0x7F08006B;
    public static int abc_switch_thumb_material = 0x7F08006C;
    public static int abc_switch_track_mtrl_alpha = 0x7F08006D;
    public static int abc_tab_indicator_material = 0x7F08006E;
    public static int abc_tab_indicator_mtrl_alpha = 0x7F08006F;
    public static int abc_text_cursor_material = 0x7F080070;
    public static int abc_text_select_handle_left_mtrl = 0x7F080071;
    public static int abc_text_select_handle_middle_mtrl = 0x7F080072;
    public static int abc_text_select_handle_right_mtrl = 0x7F080073;
    public static int abc_textfield_activated_mtrl_alpha = 0x7F080074;
    public static int abc_textfield_default_mtrl_alpha = 0x7F080075;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7F080076;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7F080077;
    public static int abc_textfield_search_material = 0x7F080078;
    /**
     * This is the last value of the first contiguous run. The next field jumps from 0x7F080079 to
     * 0x7F080084, a step of 11. Code that walks ids by adding one from here would land on values
     * that match no name in this class.
     */
    public static int abc_vector_test = 0x7F080079;
    /**
     * The two avd entries are consecutive (0x84, 0x85). After them, blank is 0x89 and
     * broken_drawable is 0x8E, so gaps of varying size separate neighbouring names.
     */
    public static int avd_hide_password = 0x7F080084;
    public static int avd_show_password = 0x7F080085;
    public static int blank = 0x7F080089;
    public static int blank_button = 0x7F08008A;
    public static int broken_drawable = 0x7F08008E;
    /**
     * Four checkbox ids run 0x8F to 0x92, alternating a static state with a transition name. The
     * four radio ids that follow continue the count from 0x93 to 0x96 without a break.
     */
    public static int btn_checkbox_checked_mtrl = 0x7F08008F;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F080090;
    public static int btn_checkbox_unchecked_mtrl = 0x7F080091;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F080092;
    public static int btn_radio_off_mtrl = 0x7F080093;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7F080094;
    public static int btn_radio_on_mtrl = 0x7F080095;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7F080096;
    /**
     * The value jumps from 0x7F080096 to 0x7F080120 here. The five design ids that follow are
     * consecutive, 0x120 to 0x124.
     */
    public static int design_fab_background = 0x7F080120;
    public static int design_ic_visibility = 0x7F080121;
    public static int design_ic_visibility_off = 0x7F080122;
    public static int design_password_eye = 0x7F080123;
    public static int design_snackbar_background = 0x7F080124;
    /**
     * disconnect (0x144), empty_divider (0x14B) and fast_forward (0x1A1) sit far apart, so nothing
     * can be inferred about one of them from its neighbours.
     */
    public static int disconnect = 0x7F080144;
    public static int empty_divider = 0x7F08014B;
    public static int fast_forward = 0x7F0801A1;
    public static int ic_audiotrack_dark = 0x7F08022C;
    public static int ic_audiotrack_light = 0x7F08022D;
    /**
     * Six call ids run 0x7F080233 to 0x7F080238, one apart. Each base name is followed by its _low
     * variant, since the bare name sorts before the longer one.
     */
    public static int ic_call_answer = 0x7F080233;
    public static int ic_call_answer_low = 0x7F080234;
    public static int ic_call_answer_video = 0x7F080235;
    public static int ic_call_answer_video_low = 0x7F080236;
    public static int ic_call_decline = 0x7F080237;
    public static int ic_call_decline_low = 0x7F080238;
    public static int ic_checked_checkbox = 0x7F080249;
    public static int ic_clock_black_24dp = 0x7F08024C;
    public static int ic_dialog_close_dark = 0x7F080256;
    public static int ic_dialog_close_light = 0x7F080257;
    /**
     * ic_group_collapse_NN follows 0x7F08026C + NN for NN from 0 to 15. Example: NN = 15 gives
     * 0x26C + 0xF = 0x7F08027B, which is the value of ic_group_collapse_15.
     */
    public static int ic_group_collapse_00 = 0x7F08026C;
    public static int ic_group_collapse_01 = 0x7F08026D;
    public static int ic_group_collapse_02 = 0x7F08026E;
    public static int ic_group_collapse_03 = 0x7F08026F;
    public static int ic_group_collapse_04 = 0x7F080270;
    public static int ic_group_collapse_05 = 0x7F080271;
    public static int ic_group_collapse_06 = 0x7F080272;
    public static int ic_group_collapse_07 = 0x7F080273;
    public static int ic_group_collapse_08 = 0x7F080274;
    public static int ic_group_collapse_09 = 0x7F080275;
    public static int ic_group_collapse_10 = 0x7F080276;
    public static int ic_group_collapse_11 = 0x7F080277;
    public static int ic_group_collapse_12 = 0x7F080278;
    public static int ic_group_collapse_13 = 0x7F080279;
    public static int ic_group_collapse_14 = 0x7F08027A;
    public static int ic_group_collapse_15 = 0x7F08027B;
    /**
     * ic_group_expand_NN continues straight on from collapse_15 (0x27B + 1 = 0x27C) and follows
     * 0x7F08027C + NN. Example: NN = 15 gives 0x27C + 0xF = 0x7F08028B.
     */
    public static int ic_group_expand_00 = 0x7F08027C;
    public static int ic_group_expand_01 = 0x7F08027D;
    public static int ic_group_expand_02 = 0x7F08027E;
    public static int ic_group_expand_03 = 0x7F08027F;
    public static int ic_group_expand_04 = 0x7F080280;
    public static int ic_group_expand_05 = 0x7F080281;
    public static int ic_group_expand_06 = 0x7F080282;
    public static int ic_group_expand_07 = 0x7F080283;
    public static int ic_group_expand_08 = 0x7F080284;
    public static int ic_group_expand_09 = 0x7F080285;
    public static int ic_group_expand_10 = 0x7F080286;
    public static int ic_group_expand_11 = 0x7F080287;
    public static int ic_group_expand_12 = 0x7F080288;
    public static int ic_group_expand_13 = 0x7F080289;
    public static int ic_group_expand_14 = 0x7F08028A;
    public static int ic_group_expand_15 = 0x7F08028B;
    /**
     * ic_keyboard_black_24dp sits at 0x28D, one value above the last expand id (0x28B + 2). The
     * media ids below start at 0x29F.
     */
    public static int ic_keyboard_black_24dp = 0x7F08028D;
    /**
     * Three media pairs run from 0x7F08029F to 0x7F0802A4. Within each pair dark is one below
     * light, and the pairs are ordered pause, play, stop by name.
     */
    public static int ic_media_pause_dark = 0x7F08029F;
    public static int ic_media_pause_light = 0x7F0802A0;
    public static int ic_media_play_dark = 0x7F0802A1;
    public static int ic_media_play_light = 0x7F0802A2;
    public static int ic_media_stop_dark = 0x7F0802A3;
    public static int ic_media_stop_light = 0x7F0802A4;
    /**
     * The connected series interleaves dark and light for NN from 00 to 30, 62 ids in all. Dark is
     * 0x7F0802A9 + 2·NN and light is one more. Example: NN = 30 gives 0x2A9 + 60 = 0x2A9 + 0x3C =
     * 0x7F0802E5 for dark and 0x7F0802E6 for light, matching the last pair.
     */
    public static int ic_mr_button_connected_00_dark = 0x7F0802A9;
    public static int ic_mr_button_connected_00_light = 0x7F0802AA;
    public static int ic_mr_button_connected_01_dark = 0x7F0802AB;
    public static int ic_mr_button_connected_01_light = 0x7F0802AC;
    public static int ic_mr_button_connected_02_dark = 0x7F0802AD;
    public static int ic_mr_button_connected_02_light = 0x7F0802AE;
    public static int ic_mr_button_connected_03_dark = 0x7F0802AF;
    public static int ic_mr_button_connected_03_light = 0x7F0802B0;
    public static int ic_mr_button_connected_04_dark = 0x7F0802B1;
    public static int ic_mr_button_connected_04_light = 0x7F0802B2;
    public static int ic_mr_button_connected_05_dark = 0x7F0802B3;
    public static int ic_mr_button_connected_05_light = 0x7F0802B4;
    public static int ic_mr_button_connected_06_dark = 0x7F0802B5;
    public static int ic_mr_button_connected_06_light = 0x7F0802B6;
    public static int ic_mr_button_connected_07_dark = 0x7F0802B7;
    public static int ic_mr_button_connected_07_light = 0x7F0802B8;
    public static int ic_mr_button_connected_08_dark = 0x7F0802B9;
    public static int ic_mr_button_connected_08_light = 0x7F0802BA;
    public static int ic_mr_button_connected_09_dark = 0x7F0802BB;
    public static int ic_mr_button_connected_09_light = 0x7F0802BC;
    public static int ic_mr_button_connected_10_dark = 0x7F0802BD;
    public static int ic_mr_button_connected_10_light = 0x7F0802BE;
    public static int ic_mr_button_connected_11_dark = 0x7F0802BF;
    public static int ic_mr_button_connected_11_light = 0x7F0802C0;
    public static int ic_mr_button_connected_12_dark = 0x7F0802C1;
    public static int ic_mr_button_connected_12_light = 0x7F0802C2;
    public static int ic_mr_button_connected_13_dark = 0x7F0802C3;
    public static int ic_mr_button_connected_13_light = 0x7F0802C4;
    public static int ic_mr_button_connected_14_dark = 0x7F0802C5;
    public static int ic_mr_button_connected_14_light = 0x7F0802C6;
    public static int ic_mr_button_connected_15_dark = 0x7F0802C7;
    public static int ic_mr_button_connected_15_light = 0x7F0802C8;
    public static int ic_mr_button_connected_16_dark = 0x7F0802C9;
    public static int ic_mr_button_connected_16_light = 0x7F0802CA;
    public static int ic_mr_button_connected_17_dark = 0x7F0802CB;
    public static int ic_mr_button_connected_17_light = 0x7F0802CC;
    public static int ic_mr_button_connected_18_dark = 0x7F0802CD;
    public static int ic_mr_button_connected_18_light = 0x7F0802CE;
    public static int ic_mr_button_connected_19_dark = 0x7F0802CF;
    public static int ic_mr_button_connected_19_light = 0x7F0802D0;
    public static int ic_mr_button_connected_20_dark = 0x7F0802D1;
    public static int ic_mr_button_connected_20_light = 0x7F0802D2;
    public static int ic_mr_button_connected_21_dark = 0x7F0802D3;
    public static int ic_mr_button_connected_21_light = 0x7F0802D4;
    public static int ic_mr_button_connected_22_dark = 0x7F0802D5;
    public static int ic_mr_button_connected_22_light = 0x7F0802D6;
    public static int ic_mr_button_connected_23_dark = 0x7F0802D7;
    public static int ic_mr_button_connected_23_light = 0x7F0802D8;
    public static int ic_mr_button_connected_24_dark = 0x7F0802D9;
    public static int ic_mr_button_connected_24_light = 0x7F0802DA;
    public static int ic_mr_button_connected_25_dark = 0x7F0802DB;
    public static int ic_mr_button_connected_25_light = 0x7F0802DC;
    public static int ic_mr_button_connected_26_dark = 0x7F0802DD;
    public static int ic_mr_button_connected_26_light = 0x7F0802DE;
    public static int ic_mr_button_connected_27_dark = 0x7F0802DF;
    public static int ic_mr_button_connected_27_light = 0x7F0802E0;
    public static int ic_mr_button_connected_28_dark = 0x7F0802E1;
    public static int ic_mr_button_connected_28_light = 0x7F0802E2;
    public static int ic_mr_button_connected_29_dark = 0x7F0802E3;
    public static int ic_mr_button_connected_29_light = 0x7F0802E4;
    public static int ic_mr_button_connected_30_dark = 0x7F0802E5;
    public static int ic_mr_button_connected_30_light = 0x7F0802E6;
    /**
     * The connecting series starts at 0x7F0802E7, one past connected_30_light (0x2E6). Dark is
     * 0x7F0802E7 + 2·NN and light is one more. Example: NN = 30 gives 0x2E7 + 0x3C = 0x323, that
     * is 0x7F080323 for dark and 0x7F080324 for light.
     */
    public static int ic_mr_button_connecting_00_dark = 0x7F0802E7;
    public static int ic_mr_button_connecting_00_light = 0x7F0802E8;
    public static int ic_mr_button_connecting_01_dark = 0x7F0802E9;
    public static int ic_mr_button_connecting_01_light = 0x7F0802EA;
    public static int ic_mr_button_connecting_02_dark = 0x7F0802EB;
    public static int ic_mr_button_connecting_02_light = 0x7F0802EC;
    public static int ic_mr_button_connecting_03_dark = 0x7F0802ED;
    public static int ic_mr_button_connecting_03_light = 0x7F0802EE;
    public static int ic_mr_button_connecting_04_dark = 0x7F0802EF;
    public static int ic_mr_button_connecting_04_light = 0x7F0802F0;
    public static int ic_mr_button_connecting_05_dark = 0x7F0802F1;
    public static int ic_mr_button_connecting_05_light = 0x7F0802F2;
    public static int ic_mr_button_connecting_06_dark = 0x7F0802F3;
    public static int ic_mr_button_connecting_06_light = 0x7F0802F4;
    public static int ic_mr_button_connecting_07_dark = 0x7F0802F5;
    public static int ic_mr_button_connecting_07_light = 0x7F0802F6;
    public static int ic_mr_button_connecting_08_dark = 0x7F0802F7;
    public static int ic_mr_button_connecting_08_light = 0x7F0802F8;
    public static int ic_mr_button_connecting_09_dark = 0x7F0802F9;
    public static int ic_mr_button_connecting_09_light = 0x7F0802FA;
    public static int ic_mr_button_connecting_10_dark = 0x7F0802FB;
    public static int ic_mr_button_connecting_10_light = 0x7F0802FC;
    public static int ic_mr_button_connecting_11_dark = 0x7F0802FD;
    public static int ic_mr_button_connecting_11_light = 0x7F0802FE;
    public static int ic_mr_button_connecting_12_dark = 0x7F0802FF;
    public static int ic_mr_button_connecting_12_light = 0x7F080300;
    public static int ic_mr_button_connecting_13_dark = 0x7F080301;
    public static int ic_mr_button_connecting_13_light = 0x7F080302;
    public static int ic_mr_button_connecting_14_dark = 0x7F080303;
    public static int ic_mr_button_connecting_14_light = 0x7F080304;
    public static int ic_mr_button_connecting_15_dark = 0x7F080305;
    public static int ic_mr_button_connecting_15_light = 0x7F080306;
    public static int ic_mr_button_connecting_16_dark = 0x7F080307;
    public static int ic_mr_button_connecting_16_light = 0x7F080308;
    public static int ic_mr_button_connecting_17_dark = 0x7F080309;
    public static int ic_mr_button_connecting_17_light = 0x7F08030A;
    public static int ic_mr_button_connecting_18_dark = 0x7F08030B;
    public static int ic_mr_button_connecting_18_light = 0x7F08030C;
    public static int ic_mr_button_connecting_19_dark = 0x7F08030D;
    public static int ic_mr_button_connecting_19_light = 0x7F08030E;
    public static int ic_mr_button_connecting_20_dark = 0x7F08030F;
    public static int ic_mr_button_connecting_20_light = 0x7F080310;
    public static int ic_mr_button_connecting_21_dark = 0x7F080311;
    public static int ic_mr_button_connecting_21_light = 0x7F080312;
    public static int ic_mr_button_connecting_22_dark = 0x7F080313;
    public static int ic_mr_button_connecting_22_light = 0x7F080314;
    public static int ic_mr_button_connecting_23_dark = 0x7F080315;
    public static int ic_mr_button_connecting_23_light = 0x7F080316;
    public static int ic_mr_button_connecting_24_dark = 0x7F080317;
    public static int ic_mr_button_connecting_24_light = 0x7F080318;
    public static int ic_mr_button_connecting_25_dark = 0x7F080319;
    public static int ic_mr_button_connecting_25_light = 0x7F08031A;
    public static int ic_mr_button_connecting_26_dark = 0x7F08031B;
    public static int ic_mr_button_connecting_26_light = 0x7F08031C;
    public static int ic_mr_button_connecting_27_dark = 0x7F08031D;
    public static int ic_mr_button_connecting_27_light = 0x7F08031E;
    public static int ic_mr_button_connecting_28_dark = 0x7F08031F;
    public static int ic_mr_button_connecting_28_light = 0x7F080320;
    public static int ic_mr_button_connecting_29_dark = 0x7F080321;
    public static int ic_mr_button_connecting_29_light = 0x7F080322;
    public static int ic_mr_button_connecting_30_dark = 0x7F080323;
    public static int ic_mr_button_connecting_30_light = 0x7F080324;
    /**
     * After the two numbered series come disabled (0x325, 0x326), disconnected (0x327, 0x328) and
     * grey (0x329), still one apart. They are ordered by name, and "disabled" sorts before
     * "disconnected" because 'a' < 'c'.
     */
    public static int ic_mr_button_disabled_dark = 0x7F080325;
    public static int ic_mr_button_disabled_light = 0x7F080326;
    public static int ic_mr_button_disconnected_dark = 0x7F080327;
    public static int ic_mr_button_disconnected_light = 0x7F080328;
    public static int ic_mr_button_grey = 0x7F080329;
    /**
     * The ic_mtrl ids follow the ic_mr block directly at 0x32A to 0x32D, because "mr" sorts before
     * "mtrl". ic_unchecked_checkbox then jumps to 0x393.
     */
    public static int ic_mtrl_checked_circle = 0x7F08032A;
    public static int ic_mtrl_chip_checked_black = 0x7F08032B;
    public static int ic_mtrl_chip_checked_circle = 0x7F08032C;
    public static int ic_mtrl_chip_close_circle = 0x7F08032D;
    public static int ic_unchecked_checkbox = 0x7F080393;
    /**
     * Eight volume ids run 0x7F080397 to 0x7F08039E. Here light sits one above its dark variant,
     * and the speaker and speaker_group pairs interleave as 0x398, 0x399, 0x39A, 0x39B because of
     * name order.
     */
    public static int ic_vol_mute = 0x7F080397;
    public static int ic_vol_type_speaker_dark = 0x7F080398;
    public static int ic_vol_type_speaker_group_dark = 0x7F080399;
    public static int ic_vol_type_speaker_group_light = 0x7F08039A;
    public static int ic_vol_type_speaker_light = 0x7F08039B;
    public static int ic_vol_type_tv_dark = 0x7F08039C;
    public static int ic_vol_type_tv_light = 0x7F08039D;
    public static int ic_vol_unmute = 0x7F08039E;
    /**
     * Ten material ids run 0x7F0803E5 to 0x7F0803EE, consecutively. Names of the form _next_ and
     * _previous_ sit between _left_ and _right_ purely by character order.
     */
    public static int material_cursor_drawable = 0x7F0803E5;
    public static int material_ic_calendar_black_24dp = 0x7F0803E6;
    public static int material_ic_clear_black_24dp = 0x7F0803E7;
    public static int material_ic_edit_black_24dp = 0x7F0803E8;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7F0803E9;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7F0803EA;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7F0803EB;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7F0803EC;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7F0803ED;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7F0803EE;
    /**
     * The mr_ block has 28 names and 28 consecutive values, 0x7F080404 to 0x7F08041F (0x41F −
     * 0x404 = 27, plus one). Within it, each dark id is immediately followed by its light
     * counterpart.
     */
    public static int mr_button_connected_dark = 0x7F080404;
    public static int mr_button_connected_light = 0x7F080405;
    public static int mr_button_connecting_dark = 0x7F080406;
    public static int mr_button_connecting_light = 0x7F080407;
    /**
     * mr_button_dark follows the connecting pair because 'd' > 'c'. Each static variant comes
     * right after its plain form, so the order is dark, dark_static, light, light_static at 0x408
     * to 0x40B.
     */
    public static int mr_button_dark = 0x7F080408;
    public static int mr_button_dark_static = 0x7F080409;
    public static int mr_button_light = 0x7F08040A;
    public static int mr_button_light_static = 0x7F08040B;
    public static int mr_cast_checkbox = 0x7F08040C;
    public static int mr_cast_group_seekbar_track = 0x7F08040D;
    public static int mr_cast_mute_button = 0x7F08040E;
    public static int mr_cast_route_seekbar_track = 0x7F08040F;
    public static int mr_cast_stop = 0x7F080410;
    public static int mr_cast_thumb = 0x7F080411;
    public static int mr_dialog_close_dark = 0x7F080412;
    public static int mr_dialog_close_light = 0x7F080413;
    public static int mr_dialog_material_background_dark = 0x7F080414;
    public static int mr_dialog_material_background_light = 0x7F080415;
    /**
     * mr_group_collapse (0x416) and mr_group_expand (0x417) are single ids, separate from the
     * numbered ic_group_ series above.
     */
    public static int mr_group_collapse = 0x7F080416;
    public static int mr_group_expand = 0x7F080417;
    public static int mr_media_pause_dark = 0x7F080418;
    public static int mr_media_pause_light = 0x7F080419;
    public static int mr_media_play_dark = 0x7F08041A;
    public static int mr_media_play_light = 0x7F08041B;
    public static int mr_media_stop_dark = 0x7F08041C;
    public static int mr_media_stop_light = 0x7F08041D;
    public static int mr_vol_type_audiotrack_dark = 0x7F08041E;
    public static int mr_vol_type_audiotrack_light = 0x7F08041F;
    /**
     * The mtrl ids run 0x7F08042C to 0x7F080430, then mtrl_ic_error jumps to 0x434. The navigation
     * and popup backgrounds take 0x436 and 0x437, and the tabs indicator 0x445.
     */
    public static int mtrl_dialog_background = 0x7F08042C;
    public static int mtrl_dropdown_arrow = 0x7F08042D;
    public static int mtrl_ic_arrow_drop_down = 0x7F08042E;
    public static int mtrl_ic_arrow_drop_up = 0x7F08042F;
    public static int mtrl_ic_cancel = 0x7F080430;
    public static int mtrl_ic_error = 0x7F080434;
    public static int mtrl_navigation_bar_item_background = 0x7F080436;
    public static int mtrl_popupmenu_background = 0x7F080437;
    public static int mtrl_tabs_default_indicator = 0x7F080445;
    public static int navigation_empty_icon = 0x7F080456;
    /**
     * Nine notification ids run 0x7F080459 to 0x7F080461 in name order.
     * notification_template_icon_bg then jumps to 0x467, and notify_panel_notification_icon_bg
     * (0x46B) sorts after "notification" because 'y' > 'i'.
     */
    public static int notification_action_background = 0x7F080459;
    public static int notification_bg = 0x7F08045A;
    public static int notification_bg_low = 0x7F08045B;
    public static int notification_bg_low_normal = 0x7F08045C;
    public static int notification_bg_low_pressed = 0x7F08045D;
    public static int notification_bg_normal = 0x7F08045E;
    public static int notification_bg_normal_pressed = 0x7F08045F;
    public static int notification_icon_background = 0x7F080460;
    public static int notification_oversize_large_icon_bg = 0x7F080461;
    public static int notification_template_icon_bg = 0x7F080467;
    public static int notification_template_icon_low_bg = 0x7F080468;
    public static int notification_tile_bg = 0x7F080469;
    public static int notify_panel_notification_icon_bg = 0x7F08046B;
    /**
     * Each plain name is followed by its _button form, one apart: pause 0x46E and pause_button
     * 0x46F, play 0x472 and play_button 0x473.
     */
    public static int pause = 0x7F08046E;
    public static int pause_button = 0x7F08046F;
    public static int play = 0x7F080472;
    public static int play_button = 0x7F080473;
    /**
     * rewind jumps to 0x7F0804C2. skip_next and skip_previous follow as a consecutive pair at
     * 0x4D7 and 0x4D8.
     */
    public static int rewind = 0x7F0804C2;
    public static int skip_next = 0x7F0804D7;
    public static int skip_previous = 0x7F0804D8;
    /**
     * status, stop and stop_button are consecutive at 0x4E3 to 0x4E5. stop_button comes after stop
     * because the shorter name sorts first.
     */
    public static int status = 0x7F0804E3;
    public static int stop = 0x7F0804E4;
    public static int stop_button = 0x7F0804E5;
    public static int tooltip_frame_dark = 0x7F0804EE;
    public static int tooltip_frame_light = 0x7F0804EF;
    /**
     * widget_background (0x4F6) sorts before widgets_small_notification_icon (0x4F7) because '_'
     * is below 's' in character order. It is the highest value but one in the class.
     */
    public static int widget_background = 0x7F0804F6;
    public static int widgets_small_notification_icon = 0x7F0804F7;
}
