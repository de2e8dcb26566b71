/*
 * Holds a table of named int values, one public static field per drawable, which other code reads
 * by field name through the class, as in DrawableIds.rewind. All 319 fields get their values
 * during the class's static initialization, which runs the first time any of them is read. No
 * method or instance state is involved. The fields are declared in ascending name order, and their
 * values rise strictly in that same order, so no two fields share a value. Every value begins with
 * the hex digits 0x7f08, and only the low part varies, in runs of consecutive values broken by
 * gaps.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
	/**
	 * These fields are static but not final, so they are not constant expressions. The Java
	 * compiler does not copy their values into the classes that read them. Each read fetches the
	 * field's current value at run time, and an assignment anywhere in the program changes what
	 * every later reader sees. For the same reason, none of them can be used as a case label in a
	 * switch statement. The class is abstract and cannot be created with new, but reading the
	 * fields needs no instance.
	 */
	public static int abc_ab_share_pack_mtrl_alpha = 0x7f08002b;
	public static int abc_action_bar_item_background_material = 0x7f08002c;
	public static int abc_btn_borderless_material = 0x7f08002d;
	public static int abc_btn_check_material = 0x7f08002e;
	public static int abc_btn_check_material_anim = 0x7f08002f;
	/**
	 * The abc_ entries from abc_ab_share_pack_mtrl_alpha through abc_vector_test form one unbroken
	 * run of 79 values, each one more than the field above it. The first is 0x7f08002b and the
	 * last is 0x7f08002b + 78 = 0x7f080079. Numbered suffixes such as _000 and _015 belong to the
	 * names only and do not set the values. abc_btn_check_to_on_mtrl_015 simply takes the next
	 * value, 0x7f080031.
	 */
	public static int abc_btn_check_to_on_mtrl_000 = 0x7f080030;
	public static int abc_btn_check_to_on_mtrl_015 = 0x7f080031;
	public static int abc_btn_colored_material = 0x7f080032;
	public static int abc_btn_default_mtrl_shape = 0x7f080033;
	public static int abc_btn_radio_material = 0x7f080034;
	public static int abc_btn_radio_material_anim = 0x7f080035;
	public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080036;
	public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080037;
	/**
	 * The suffixes _00001 and _00012 likewise do not affect the values: these two fields sit on
	 * adjacent values, 0x7f080038 and 0x7f080039.
	 */
	public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080038;
	public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080039;
	public static int abc_cab_background_internal_bg = 0x7f08003a;
	public static int abc_cab_background_top_material = 0x7f08003b;
	public static int abc_cab_background_top_mtrl_alpha = 0x7f08003c;
	public static int abc_control_background_material = 0x7f08003d;
	public static int abc_dialog_material_background = 0x7f08003e;
	public static int abc_edit_text_material = 0x7f08003f;
	public static int abc_ic_ab_back_material = 0x7f080040;
	public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080041;
	public static int abc_ic_clear_material = 0x7f080042;
	public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080043;
	public static int abc_ic_go_search_api_material = 0x7f080044;
	public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080045;
	public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080046;
	public static int abc_ic_menu_overflow_material = 0x7f080047;
	public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080048;
	public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080049;
	public static int abc_ic_menu_share_mtrl_alpha = 0x7f08004a;
	public static int abc_ic_search_api_material = 0x7f08004b;
	public static int abc_ic_voice_search_api_material = 0x7f08004c;
	public static int abc_item_background_holo_dark = 0x7f08004d;
	public static int abc_item_background_holo_light = 0x7f08004e;
	public static int abc_list_divider_material = 0x7f08004f;
	public static int abc_list_divider_mtrl_alpha = 0x7f080050;
	public static int abc_list_focused_holo = 0x7f080051;
	public static int abc_list_longpressed_holo = 0x7f080052;
	public static int abc_list_pressed_holo_dark = 0x7f080053;
	public static int abc_list_pressed_holo_light = 0x7f080054;
	public static int abc_list_selector_background_transition_holo_dark = 0x7f080055;
	public static int abc_list_selector_background_transition_holo_light = 0x7f080056;
	public static int abc_list_selector_disabled_holo_dark = 0x7f080057;
	public static int abc_list_selector_disabled_holo_light = 0x7f080058;
	public static int abc_list_selector_holo_dark = 0x7f080059;
	public static int abc_list_selector_holo_light = 0x7f08005a;
	public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005b;
	public static int abc_popup_background_mtrl_mult = 0x7f08005c;
	public static int abc_ratingbar_indicator_material = 0x7f08005d;
	public static int abc_ratingbar_material = 0x7f08005e;
	public static int abc_ratingbar_small_material = 0x7f08005f;
	public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080060;
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080061;
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080062;
	public static int abc_scrubber_primary_mtrl_alpha = 0x7f080063;
	public static int abc_scrubber_track_mtrl_alpha = 0x7f080064;
	public static int abc_seekbar_thumb_material = 0x7f080065;
	public static int abc_seekbar_tick_mark_material = 0x7f080066;
	public static int abc_seekbar_track_material = 0x7f080067;
	public static int abc_spinner_mtrl_am_alpha = 0x7f080068;
	public static int abc_spinner_textfield_background_material = 0x7f080069;
	public static int abc_star_black_48dp = 0x7f08006a;
	public static int abc_star_half_black_48dp = 0x7f08006b;
	public static int abc_switch_thumb_material = 0x7f08006c;
	public static int abc_switch_track_mtrl_alpha = 0x7f08006d;
	public static int abc_tab_indicator_material = 0x7f08006e;
	public static int abc_tab_indicator_mtrl_alpha = 0x7f08006f;
	public static int abc_text_cursor_material = 0x7f080070;
	public static int abc_text_select_handle_left_mtrl = 0x7f080071;
	public static int abc_text_select_handle_middle_mtrl = 0x7f080072;
	public static int abc_text_select_handle_right_mtrl = 0x7f080073;
	public static int abc_textfield_activated_mtrl_alpha = 0x7f080074;
	public static int abc_textfield_default_mtrl_alpha = 0x7f080075;
	public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080076;
	public static int abc_textfield_search_default_mtrl_alpha = 0x7f080077;
	public static int abc_textfield_search_material = 0x7f080078;
	/**
	 * This closes the abc_ run. The next field, btn_checkbox_checked_mtrl, jumps to 0x7f08008f, so
	 * no field in this class holds any of the 21 values from 0x7f08007a through 0x7f08008e.
	 */
	public static int abc_vector_test = 0x7f080079;
	/**
	 * The eight btn_ entries again run without gaps, from 0x7f08008f to 0x7f08008f + 7 =
	 * 0x7f080096. Their order is set by their sorted names, which is why checked, unchecked and
	 * animation entries interleave.
	 */
	public static int btn_checkbox_checked_mtrl = 0x7f08008f;
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080090;
	public static int btn_checkbox_unchecked_mtrl = 0x7f080091;
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080092;
	public static int btn_radio_off_mtrl = 0x7f080093;
	public static int btn_radio_off_to_on_mtrl_animation = 0x7f080094;
	public static int btn_radio_on_mtrl = 0x7f080095;
	public static int btn_radio_on_to_off_mtrl_animation = 0x7f080096;
	/**
	 * fast_forward steps from 0x7f080096 up to 0x7f0801a1, a jump of 0x10b (267). The value order
	 * therefore follows name order but is not dense.
	 */
	public static int fast_forward = 0x7f0801a1;
	public static int ic_audiotrack_dark = 0x7f08022c;
	public static int ic_audiotrack_light = 0x7f08022d;
	/**
	 * The six ic_call_ entries hold consecutive values, 0x7f080233 through 0x7f080238. Within each
	 * pair, the plain name sorts before its _low form, so the plain name takes the lower value.
	 */
	public static int ic_call_answer = 0x7f080233;
	public static int ic_call_answer_low = 0x7f080234;
	public static int ic_call_answer_video = 0x7f080235;
	public static int ic_call_answer_video_low = 0x7f080236;
	public static int ic_call_decline = 0x7f080237;
	public static int ic_call_decline_low = 0x7f080238;
	/**
	 * ic_checked_checkbox and ic_unchecked_checkbox are far apart, at 0x7f080249 and 0x7f080393,
	 * because name order places every ic_group_, ic_media_ and ic_mr_ entry between them.
	 */
	public static int ic_checked_checkbox = 0x7f080249;
	public static int ic_dialog_close_dark = 0x7f080256;
	public static int ic_dialog_close_light = 0x7f080257;
	/**
	 * The sixteen collapse frames hold consecutive values, so frame n equals frame 00 plus n. For
	 * example, frame 15 is 0x7f08026c + 15 = 0x7f08027b. The two-digit numbers keep name order and
	 * numeric order the same.
	 */
	public static int ic_group_collapse_00 = 0x7f08026c;
	public static int ic_group_collapse_01 = 0x7f08026d;
	public static int ic_group_collapse_02 = 0x7f08026e;
	public static int ic_group_collapse_03 = 0x7f08026f;
	public static int ic_group_collapse_04 = 0x7f080270;
	public static int ic_group_collapse_05 = 0x7f080271;
	public static int ic_group_collapse_06 = 0x7f080272;
	public static int ic_group_collapse_07 = 0x7f080273;
	public static int ic_group_collapse_08 = 0x7f080274;
	public static int ic_group_collapse_09 = 0x7f080275;
	public static int ic_group_collapse_10 = 0x7f080276;
	public static int ic_group_collapse_11 = 0x7f080277;
	public static int ic_group_collapse_12 = 0x7f080278;
	public static int ic_group_collapse_13 = 0x7f080279;
	public static int ic_group_collapse_14 = 0x7f08027a;
	public static int ic_group_collapse_15 = 0x7f08027b;
	/**
	 * The expand frames continue straight on from collapse_15, so collapse and expand together
	 * form one run of 32 values. Expand frame n is 0x7f08027c + n, which is always the collapse
	 * frame with the same number plus 16. For example, expand_15 is 0x7f08027b + 16 = 0x7f08028b.
	 */
	public static int ic_group_expand_00 = 0x7f08027c;
	public static int ic_group_expand_01 = 0x7f08027d;
	public static int ic_group_expand_02 = 0x7f08027e;
	public static int ic_group_expand_03 = 0x7f08027f;
	public static int ic_group_expand_04 = 0x7f080280;
	public static int ic_group_expand_05 = 0x7f080281;
	public static int ic_group_expand_06 = 0x7f080282;
	public static int ic_group_expand_07 = 0x7f080283;
	public static int ic_group_expand_08 = 0x7f080284;
	public static int ic_group_expand_09 = 0x7f080285;
	public static int ic_group_expand_10 = 0x7f080286;
	public static int ic_group_expand_11 = 0x7f080287;
	public static int ic_group_expand_12 = 0x7f080288;
	public static int ic_group_expand_13 = 0x7f080289;
	public static int ic_group_expand_14 = 0x7f08028a;
	public static int ic_group_expand_15 = 0x7f08028b;
	/**
	 * The six ic_media_ entries are consecutive, from 0x7f08029f to 0x7f0802a4. For each of pause,
	 * play and stop, _dark sorts before _light and so holds the lower value.
	 */
	public static int ic_media_pause_dark = 0x7f08029f;
	public static int ic_media_pause_light = 0x7f0802a0;
	public static int ic_media_play_dark = 0x7f0802a1;
	public static int ic_media_play_light = 0x7f0802a2;
	public static int ic_media_stop_dark = 0x7f0802a3;
	public static int ic_media_stop_light = 0x7f0802a4;
	/**
	 * The connected frames alternate _dark and _light over numbers 00 to 30, giving 62 consecutive
	 * values. Frame n _dark is 0x7f0802a9 + 2n, and its _light partner is one more. For example,
	 * frame 10 gives 0x7f0802a9 + 20 = 0x7f0802bd for _dark and 0x7f0802be for _light.
	 */
	public static int ic_mr_button_connected_00_dark = 0x7f0802a9;
	public static int ic_mr_button_connected_00_light = 0x7f0802aa;
	public static int ic_mr_button_connected_01_dark = 0x7f0802ab;
	public static int ic_mr_button_connected_01_light = 0x7f0802ac;
	public static int ic_mr_button_connected_02_dark = 0x7f0802ad;
	public static int ic_mr_button_connected_02_light = 0x7f0802ae;
	public static int ic_mr_button_connected_03_dark = 0x7f0802af;
	public static int ic_mr_button_connected_03_light = 0x7f0802b0;
	public static int ic_mr_button_connected_04_dark = 0x7f0802b1;
	public static int ic_mr_button_connected_04_light = 0x7f0802b2;
	public static int ic_mr_button_connected_05_dark = 0x7f0802b3;
	public static int ic_mr_button_connected_05_light = 0x7f0802b4;
	public static int ic_mr_button_connected_06_dark = 0x7f0802b5;
	public static int ic_mr_button_connected_06_light = 0x7f0802b6;
	public static int ic_mr_button_connected_07_dark = 0x7f0802b7;
	public static int ic_mr_button_connected_07_light = 0x7f0802b8;
	public static int ic_mr_button_connected_08_dark = 0x7f0802b9;
	public static int ic_mr_button_connected_08_light = 0x7f0802ba;
	/**
	 * Zero padding is what keeps _09 ahead of _10 here. An unpadded _9 would sort after _30 by
	 * name, and the rule that values rise with names would then no longer match the frame numbers.
	 */
	public static int ic_mr_button_connected_09_dark = 0x7f0802bb;
	public static int ic_mr_button_connected_09_light = 0x7f0802bc;
	public static int ic_mr_button_connected_10_dark = 0x7f0802bd;
	public static int ic_mr_button_connected_10_light = 0x7f0802be;
	public static int ic_mr_button_connected_11_dark = 0x7f0802bf;
	public static int ic_mr_button_connected_11_light = 0x7f0802c0;
	public static int ic_mr_button_connected_12_dark = 0x7f0802c1;
	public static int ic_mr_button_connected_12_light = 0x7f0802c2;
	public static int ic_mr_button_connected_13_dark = 0x7f0802c3;
	public static int ic_mr_button_connected_13_light = 0x7f0802c4;
	public static int ic_mr_button_connected_14_dark = 0x7f0802c5;
	public static int ic_mr_button_connected_14_light = 0x7f0802c6;
	public static int ic_mr_button_connected_15_dark = 0x7f0802c7;
	public static int ic_mr_button_connected_15_light = 0x7f0802c8;
	public static int ic_mr_button_connected_16_dark = 0x7f0802c9;
	public static int ic_mr_button_connected_16_light = 0x7f0802ca;
	public static int ic_mr_button_connected_17_dark = 0x7f0802cb;
	public static int ic_mr_button_connected_17_light = 0x7f0802cc;
	public static int ic_mr_button_connected_18_dark = 0x7f0802cd;
	public static int ic_mr_button_connected_18_light = 0x7f0802ce;
	public static int ic_mr_button_connected_19_dark = 0x7f0802cf;
	public static int ic_mr_button_connected_19_light = 0x7f0802d0;
	public static int ic_mr_button_connected_20_dark = 0x7f0802d1;
	public static int ic_mr_button_connected_20_light = 0x7f0802d2;
	public static int ic_mr_button_connected_21_dark = 0x7f0802d3;
	public static int ic_mr_button_connected_21_light = 0x7f0802d4;
	public static int ic_mr_button_connected_22_dark = 0x7f0802d5;
	public static int ic_mr_button_connected_22_light = 0x7f0802d6;
	public static int ic_mr_button_connected_23_dark = 0x7f0802d7;
	public static int ic_mr_button_connected_23_light = 0x7f0802d8;
	public static int ic_mr_button_connected_24_dark = 0x7f0802d9;
	public static int ic_mr_button_connected_24_light = 0x7f0802da;
	public static int ic_mr_button_connected_25_dark = 0x7f0802db;
	public static int ic_mr_button_connected_25_light = 0x7f0802dc;
	public static int ic_mr_button_connected_26_dark = 0x7f0802dd;
	public static int ic_mr_button_connected_26_light = 0x7f0802de;
	public static int ic_mr_button_connected_27_dark = 0x7f0802df;
	public static int ic_mr_button_connected_27_light = 0x7f0802e0;
	public static int ic_mr_button_connected_28_dark = 0x7f0802e1;
	public static int ic_mr_button_connected_28_light = 0x7f0802e2;
	public static int ic_mr_button_connected_29_dark = 0x7f0802e3;
	public static int ic_mr_button_connected_29_light = 0x7f0802e4;
	public static int ic_mr_button_connected_30_dark = 0x7f0802e5;
	public static int ic_mr_button_connected_30_light = 0x7f0802e6;
	/**
	 * The connecting frames start right after connected_30_light at 0x7f0802e6 and follow the same
	 * pairing, with frame n _dark at 0x7f0802e7 + 2n. For example, frame 30 gives 0x7f0802e7 + 60
	 * = 0x7f080323 for _dark and 0x7f080324 for _light.
	 */
	public static int ic_mr_button_connecting_00_dark = 0x7f0802e7;
	public static int ic_mr_button_connecting_00_light = 0x7f0802e8;
	public static int ic_mr_button_connecting_01_dark = 0x7f0802e9;
	public static int ic_mr_button_connecting_01_light = 0x7f0802ea;
	public static int ic_mr_button_connecting_02_dark = 0x7f0802eb;
	public static int ic_mr_button_connecting_02_light = 0x7f0802ec;
	public static int ic_mr_button_connecting_03_dark = 0x7f0802ed;
	public static int ic_mr_button_connecting_03_light = 0x7f0802ee;
	public static int ic_mr_button_connecting_04_dark = 0x7f0802ef;
	public static int ic_mr_button_connecting_04_light = 0x7f0802f0;
	public static int ic_mr_button_connecting_05_dark = 0x7f0802f1;
	public static int ic_mr_button_connecting_05_light = 0x7f0802f2;
	public static int ic_mr_button_connecting_06_dark = 0x7f0802f3;
	public static int ic_mr_button_connecting_06_light = 0x7f0802f4;
	public static int ic_mr_button_connecting_07_dark = 0x7f0802f5;
	public static int ic_mr_button_connecting_07_light = 0x7f0802f6;
	public static int ic_mr_button_connecting_08_dark = 0x7f0802f7;
	public static int ic_mr_button_connecting_08_light = 0x7f0802f8;
	public static int ic_mr_button_connecting_09_dark = 0x7f0802f9;
	public static int ic_mr_button_connecting_09_light = 0x7f0802fa;
	public static int ic_mr_button_connecting_10_dark = 0x7f0802fb;
	public static int ic_mr_button_connecting_10_light = 0x7f0802fc;
	public static int ic_mr_button_connecting_11_dark = 0x7f0802fd;
	public static int ic_mr_button_connecting_11_light = 0x7f0802fe;
	public static int ic_mr_button_connecting_12_dark = 0x7f0802ff;
	public static int ic_mr_button_connecting_12_light = 0x7f080300;
	public static int ic_mr_button_connecting_13_dark = 0x7f080301;
	public static int ic_mr_button_connecting_13_light = 0x7f080302;
	public static int ic_mr_button_connecting_14_dark = 0x7f080303;
	public static int ic_mr_button_connecting_14_light = 0x7f080304;
	public static int ic_mr_button_connecting_15_dark = 0x7f080305;
	public static int ic_mr_button_connecting_15_light = 0x7f080306;
	public static int ic_mr_button_connecting_16_dark = 0x7f080307;
	public static int ic_mr_button_connecting_16_light = 0x7f080308;
	public static int ic_mr_button_connecting_17_dark = 0x7f080309;
	public static int ic_mr_button_connecting_17_light = 0x7f08030a;
	public static int ic_mr_button_connecting_18_dark = 0x7f08030b;
	public static int ic_mr_button_connecting_18_light = 0x7f08030c;
	public static int ic_mr_button_connecting_19_dark = 0x7f08030d;
	public static int ic_mr_button_connecting_19_light = 0x7f08030e;
	public static int ic_mr_button_connecting_20_dark = 0x7f08030f;
	public static int ic_mr_button_connecting_20_light = 0x7f080310;
	public static int ic_mr_button_connecting_21_dark = 0x7f080311;
	public static int ic_mr_button_connecting_21_light = 0x7f080312;
	public static int ic_mr_button_connecting_22_dark = 0x7f080313;
	public static int ic_mr_button_connecting_22_light = 0x7f080314;
	public static int ic_mr_button_connecting_23_dark = 0x7f080315;
	public static int ic_mr_button_connecting_23_light = 0x7f080316;
	public static int ic_mr_button_connecting_24_dark = 0x7f080317;
	public static int ic_mr_button_connecting_24_light = 0x7f080318;
	public static int ic_mr_button_connecting_25_dark = 0x7f080319;
	public static int ic_mr_button_connecting_25_light = 0x7f08031a;
	public static int ic_mr_button_connecting_26_dark = 0x7f08031b;
	public static int ic_mr_button_connecting_26_light = 0x7f08031c;
	public static int ic_mr_button_connecting_27_dark = 0x7f08031d;
	public static int ic_mr_button_connecting_27_light = 0x7f08031e;
	public static int ic_mr_button_connecting_28_dark = 0x7f08031f;
	public static int ic_mr_button_connecting_28_light = 0x7f080320;
	public static int ic_mr_button_connecting_29_dark = 0x7f080321;
	public static int ic_mr_button_connecting_29_light = 0x7f080322;
	public static int ic_mr_button_connecting_30_dark = 0x7f080323;
	public static int ic_mr_button_connecting_30_light = 0x7f080324;
	/**
	 * The disabled, disconnected and grey entries continue the same run up to 0x7f080329. From
	 * ic_mr_button_connected_00_dark to here, there are 129 consecutive values, since 0x329 -
	 * 0x2a9 + 1 = 0x81.
	 */
	public static int ic_mr_button_disabled_dark = 0x7f080325;
	public static int ic_mr_button_disabled_light = 0x7f080326;
	public static int ic_mr_button_disconnected_dark = 0x7f080327;
	public static int ic_mr_button_disconnected_light = 0x7f080328;
	public static int ic_mr_button_grey = 0x7f080329;
	/**
	 * After 0x7f080329 the run breaks, and this field takes 0x7f080393.
	 */
	public static int ic_unchecked_checkbox = 0x7f080393;
	/**
	 * The eight ic_vol_ entries run from 0x7f080397 to 0x7f08039e. By name order, ic_vol_mute
	 * comes first and ic_vol_unmute comes last, so all the ic_vol_type_ entries fall between them.
	 */
	public static int ic_vol_mute = 0x7f080397;
	public static int ic_vol_type_speaker_dark = 0x7f080398;
	public static int ic_vol_type_speaker_group_dark = 0x7f080399;
	public static int ic_vol_type_speaker_group_light = 0x7f08039a;
	public static int ic_vol_type_speaker_light = 0x7f08039b;
	public static int ic_vol_type_tv_dark = 0x7f08039c;
	public static int ic_vol_type_tv_light = 0x7f08039d;
	public static int ic_vol_unmute = 0x7f08039e;
	/**
	 * The 28 mr_ entries form one unbroken run, from 0x7f080404 to 0x7f080404 + 27 = 0x7f08041f.
	 * Their dark and light pairs follow the same dark-before-light order as the ic_ entries.
	 */
	public static int mr_button_connected_dark = 0x7f080404;
	public static int mr_button_connected_light = 0x7f080405;
	public static int mr_button_connecting_dark = 0x7f080406;
	public static int mr_button_connecting_light = 0x7f080407;
	public static int mr_button_dark = 0x7f080408;
	public static int mr_button_dark_static = 0x7f080409;
	public static int mr_button_light = 0x7f08040a;
	public static int mr_button_light_static = 0x7f08040b;
	public static int mr_cast_checkbox = 0x7f08040c;
	public static int mr_cast_group_seekbar_track = 0x7f08040d;
	public static int mr_cast_mute_button = 0x7f08040e;
	public static int mr_cast_route_seekbar_track = 0x7f08040f;
	public static int mr_cast_stop = 0x7f080410;
	public static int mr_cast_thumb = 0x7f080411;
	public static int mr_dialog_close_dark = 0x7f080412;
	public static int mr_dialog_close_light = 0x7f080413;
	public static int mr_dialog_material_background_dark = 0x7f080414;
	public static int mr_dialog_material_background_light = 0x7f080415;
	public static int mr_group_collapse = 0x7f080416;
	public static int mr_group_expand = 0x7f080417;
	public static int mr_media_pause_dark = 0x7f080418;
	public static int mr_media_pause_light = 0x7f080419;
	public static int mr_media_play_dark = 0x7f08041a;
	public static int mr_media_play_light = 0x7f08041b;
	public static int mr_media_stop_dark = 0x7f08041c;
	public static int mr_media_stop_light = 0x7f08041d;
	public static int mr_vol_type_audiotrack_dark = 0x7f08041e;
	public static int mr_vol_type_audiotrack_light = 0x7f08041f;
	/**
	 * The nine notification_ entries from here through notification_oversize_large_icon_bg are
	 * consecutive, from 0x7f080459 to 0x7f080461.
	 */
	public static int notification_action_background = 0x7f080459;
	public static int notification_bg = 0x7f08045a;
	public static int notification_bg_low = 0x7f08045b;
	public static int notification_bg_low_normal = 0x7f08045c;
	public static int notification_bg_low_pressed = 0x7f08045d;
	public static int notification_bg_normal = 0x7f08045e;
	public static int notification_bg_normal_pressed = 0x7f08045f;
	public static int notification_icon_background = 0x7f080460;
	public static int notification_oversize_large_icon_bg = 0x7f080461;
	/**
	 * This field jumps from 0x7f080461 to 0x7f080467, so no field here holds 0x7f080462 through
	 * 0x7f080466. The run then continues to notification_tile_bg at 0x7f080469.
	 */
	public static int notification_template_icon_bg = 0x7f080467;
	public static int notification_template_icon_low_bg = 0x7f080468;
	public static int notification_tile_bg = 0x7f080469;
	/**
	 * This field skips one value, 0x7f08046a, and takes 0x7f08046b.
	 */
	public static int notify_panel_notification_icon_bg = 0x7f08046b;
	/**
	 * rewind sorts after every notif entry by name and follows them in value, at 0x7f0804c2.
	 */
	public static int rewind = 0x7f0804c2;
	/**
	 * The two tooltip_ entries hold the highest values in the table, 0x7f0804ee and 0x7f0804ef. A
	 * field added below them keeps values rising with names only if its name sorts after
	 * tooltip_frame_light and its value is above 0x7f0804ef.
	 */
	public static int tooltip_frame_dark = 0x7f0804ee;
	public static int tooltip_frame_light = 0x7f0804ef;
}
