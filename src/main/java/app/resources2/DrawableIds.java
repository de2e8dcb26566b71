/*
 * Holds a flat table of int identifiers, one public static field per named drawable entry, with no
 * methods, no instances and no logic. Callers read a field by name, such as DrawableIds.rewind, to
 * get its int. The fields are declared in ascending name order, and their values rise strictly
 * with that order, so every value in the class is distinct. Values come in blocks of consecutive
 * integers separated by jumps, so a field's position in the list cannot be turned into its value
 * by a fixed offset.
 */
package app.resources2;

/**
 * Declared abstract although it has no abstract members, so new DrawableIds() does not compile,
 * while every field stays reachable through the class name. The implicit constructor still allows
 * a subclass. Because the fields are static, the whole program shares one copy. Because none is
 * final, each is an ordinary variable, not a constant expression: its value is read at run time,
 * it cannot be a switch case label or an annotation argument, and an assignment anywhere changes
 * what every later reader sees.
 */
public abstract class DrawableIds {

   /**
    * First entry and lowest value. From here through abc_vector_test each field is exactly one
    * greater than the one before: 2131230763 plus 78 gives 2131230841, which matches the 79 fields
    * in this run. Inserting a field inside the run while keeping both sorted names and consecutive
    * values means shifting every later value by one, which changes the int behind each later name.
    */
   public  static int abc_ab_share_pack_mtrl_alpha =2131230763;
   public  static int abc_action_bar_item_background_material =2131230764;
   public  static int abc_btn_borderless_material =2131230765;
   public  static int abc_btn_check_material =2131230766;
   public  static int abc_btn_check_material_anim =2131230767;
   /**
    * The _000 and _015 suffixes are part of the names and take the next two values, 2131230768 and
    * 2131230769. Nothing in this class computes one of them from the other.
    */
   public  static int abc_btn_check_to_on_mtrl_000 =2131230768;
   public  static int abc_btn_check_to_on_mtrl_015 =2131230769;
   public  static int abc_btn_colored_material =2131230770;
   public  static int abc_btn_default_mtrl_shape =2131230771;
   public  static int abc_btn_radio_material =2131230772;
   public  static int abc_btn_radio_material_anim =2131230773;
   public  static int abc_btn_radio_to_on_mtrl_000 =2131230774;
   public  static int abc_btn_radio_to_on_mtrl_015 =2131230775;
   /**
    * Names sort character by character, so _00001 comes before _00012, and both come after the
    * radio entries; the values follow that same order.
    */
   public  static int abc_btn_switch_to_on_mtrl_00001 =2131230776;
   public  static int abc_btn_switch_to_on_mtrl_00012 =2131230777;
   public  static int abc_cab_background_internal_bg =2131230778;
   public  static int abc_cab_background_top_material =2131230779;
   public  static int abc_cab_background_top_mtrl_alpha =2131230780;
   public  static int abc_control_background_material =2131230781;
   public  static int abc_dialog_material_background =2131230782;
   public  static int abc_edit_text_material =2131230783;
   public  static int abc_ic_ab_back_material =2131230784;
   public  static int abc_ic_arrow_drop_right_black_24dp =2131230785;
   public  static int abc_ic_clear_material =2131230786;
   public  static int abc_ic_commit_search_api_mtrl_alpha =2131230787;
   public  static int abc_ic_go_search_api_material =2131230788;
   public  static int abc_ic_menu_copy_mtrl_am_alpha =2131230789;
   public  static int abc_ic_menu_cut_mtrl_alpha =2131230790;
   public  static int abc_ic_menu_overflow_material =2131230791;
   public  static int abc_ic_menu_paste_mtrl_am_alpha =2131230792;
   public  static int abc_ic_menu_selectall_mtrl_alpha =2131230793;
   public  static int abc_ic_menu_share_mtrl_alpha =2131230794;
   public  static int abc_ic_search_api_material =2131230795;
   public  static int abc_ic_voice_search_api_material =2131230796;
   public  static int abc_item_background_holo_dark =2131230797;
   public  static int abc_item_background_holo_light =2131230798;
   public  static int abc_list_divider_material =2131230799;
   public  static int abc_list_divider_mtrl_alpha =2131230800;
   public  static int abc_list_focused_holo =2131230801;
   public  static int abc_list_longpressed_holo =2131230802;
   public  static int abc_list_pressed_holo_dark =2131230803;
   public  static int abc_list_pressed_holo_light =2131230804;
   /**
    * Paired _dark and _light names take adjacent values, dark first (2131230805, then 2131230806),
    * because d sorts before l.
    */
   public  static int abc_list_selector_background_transition_holo_dark =2131230805;
   public  static int abc_list_selector_background_transition_holo_light =2131230806;
   public  static int abc_list_selector_disabled_holo_dark =2131230807;
   public  static int abc_list_selector_disabled_holo_light =2131230808;
   public  static int abc_list_selector_holo_dark =2131230809;
   public  static int abc_list_selector_holo_light =2131230810;
   public  static int abc_menu_hardkey_panel_mtrl_mult =2131230811;
   public  static int abc_popup_background_mtrl_mult =2131230812;
   public  static int abc_ratingbar_indicator_material =2131230813;
   public  static int abc_ratingbar_material =2131230814;
   public  static int abc_ratingbar_small_material =2131230815;
   public  static int abc_scrubber_control_off_mtrl_alpha =2131230816;
   public  static int abc_scrubber_control_to_pressed_mtrl_000 =2131230817;
   public  static int abc_scrubber_control_to_pressed_mtrl_005 =2131230818;
   public  static int abc_scrubber_primary_mtrl_alpha =2131230819;
   public  static int abc_scrubber_track_mtrl_alpha =2131230820;
   public  static int abc_seekbar_thumb_material =2131230821;
   public  static int abc_seekbar_tick_mark_material =2131230822;
   public  static int abc_seekbar_track_material =2131230823;
   public  static int abc_spinner_mtrl_am_alpha =2131230824;
   public  static int abc_spinner_textfield_background_material =2131230825;
   public  static int abc_star_black_48dp =2131230826;
   public  static int abc_star_half_black_48dp =2131230827;
   public  static int abc_switch_thumb_material =2131230828;
   public  static int abc_switch_track_mtrl_alpha =2131230829;
   public  static int abc_tab_indicator_material =2131230830;
   public  static int abc_tab_indicator_mtrl_alpha =2131230831;
   /**
    * abc_text_cursor_material comes before the abc_textfield_ names because '_' (95) sorts before
    * 'f' (102), and the values follow the same order: 2131230832 before 2131230836. A new name
    * must be placed by this character ordering to keep the values rising.
    */
   public  static int abc_text_cursor_material =2131230832;
   public  static int abc_text_select_handle_left_mtrl =2131230833;
   public  static int abc_text_select_handle_middle_mtrl =2131230834;
   public  static int abc_text_select_handle_right_mtrl =2131230835;
   public  static int abc_textfield_activated_mtrl_alpha =2131230836;
   public  static int abc_textfield_default_mtrl_alpha =2131230837;
   public  static int abc_textfield_search_activated_mtrl_alpha =2131230838;
   public  static int abc_textfield_search_default_mtrl_alpha =2131230839;
   public  static int abc_textfield_search_material =2131230840;
   /**
    * Last value of the first run, 2131230841. The next field jumps to 2131230852, a step of 11
    * instead of 1. Code that walks the abc_ block by adding one to a starting value must therefore
    * stop at this field.
    */
   public  static int abc_vector_test =2131230841;
   /**
    * avd_hide_password and avd_show_password are consecutive (2131230852, 2131230853);
    * broken_drawable then jumps by 9 to 2131230862.
    */
   public  static int avd_hide_password =2131230852;
   public  static int avd_show_password =2131230853;
   public  static int broken_drawable =2131230862;
   /**
    * The eight btn_ fields form one consecutive run, 2131230863 through 2131230870. Checkbox
    * entries come before radio entries, and each _mtrl state comes before its _animation entry, as
    * name order dictates.
    */
   public  static int btn_checkbox_checked_mtrl =2131230863;
   public  static int btn_checkbox_checked_to_unchecked_mtrl_animation =2131230864;
   public  static int btn_checkbox_unchecked_mtrl =2131230865;
   public  static int btn_checkbox_unchecked_to_checked_mtrl_animation =2131230866;
   public  static int btn_radio_off_mtrl =2131230867;
   public  static int btn_radio_off_to_on_mtrl_animation =2131230868;
   public  static int btn_radio_on_mtrl =2131230869;
   public  static int btn_radio_on_to_off_mtrl_animation =2131230870;
   /**
    * The design_ block jumps from 2131230870 to 2131231008, a step of 138, then runs consecutively
    * for five fields to 2131231012.
    */
   public  static int design_fab_background =2131231008;
   public  static int design_ic_visibility =2131231009;
   public  static int design_ic_visibility_off =2131231010;
   public  static int design_password_eye =2131231011;
   public  static int design_snackbar_background =2131231012;
   /**
    * fast_forward stands alone: 2131231137 is 125 above the last design_ value and 139 below
    * ic_audiotrack_dark.
    */
   public  static int fast_forward =2131231137;
   /**
    * The ic_ fields are not one consecutive block. The values step from 2131231277 to 2131231283,
    * then from 2131231288 to 2131231305, then to 2131231308, then to 2131231318, so each ic_ field
    * must be read by name.
    */
   public  static int ic_audiotrack_dark =2131231276;
   public  static int ic_audiotrack_light =2131231277;
   public  static int ic_call_answer =2131231283;
   public  static int ic_call_answer_low =2131231284;
   public  static int ic_call_answer_video =2131231285;
   public  static int ic_call_answer_video_low =2131231286;
   public  static int ic_call_decline =2131231287;
   public  static int ic_call_decline_low =2131231288;
   public  static int ic_checked_checkbox =2131231305;
   public  static int ic_clock_black_24dp =2131231308;
   public  static int ic_dialog_close_dark =2131231318;
   public  static int ic_dialog_close_light =2131231319;
   /**
    * Sixteen collapse frames, _00 to _15, hold 2131231340 to 2131231355, one apart, so frame n has
    * 2131231340 + n; for n = 15 that gives 2131231355. This relation holds only because the
    * literals are written that way, and reassigning any of these fields breaks it.
    */
   public  static int ic_group_collapse_00 =2131231340;
   public  static int ic_group_collapse_01 =2131231341;
   public  static int ic_group_collapse_02 =2131231342;
   public  static int ic_group_collapse_03 =2131231343;
   public  static int ic_group_collapse_04 =2131231344;
   public  static int ic_group_collapse_05 =2131231345;
   public  static int ic_group_collapse_06 =2131231346;
   public  static int ic_group_collapse_07 =2131231347;
   public  static int ic_group_collapse_08 =2131231348;
   public  static int ic_group_collapse_09 =2131231349;
   public  static int ic_group_collapse_10 =2131231350;
   public  static int ic_group_collapse_11 =2131231351;
   public  static int ic_group_collapse_12 =2131231352;
   public  static int ic_group_collapse_13 =2131231353;
   public  static int ic_group_collapse_14 =2131231354;
   public  static int ic_group_collapse_15 =2131231355;
   /**
    * Expand frames start right after the last collapse frame, at 2131231356, and end at 2131231371
    * for _15, which is 2131231356 + 15. Both sequences use two-digit suffixes, so _10 to _15 sort
    * after _09 rather than after _01.
    */
   public  static int ic_group_expand_00 =2131231356;
   public  static int ic_group_expand_01 =2131231357;
   public  static int ic_group_expand_02 =2131231358;
   public  static int ic_group_expand_03 =2131231359;
   public  static int ic_group_expand_04 =2131231360;
   public  static int ic_group_expand_05 =2131231361;
   public  static int ic_group_expand_06 =2131231362;
   public  static int ic_group_expand_07 =2131231363;
   public  static int ic_group_expand_08 =2131231364;
   public  static int ic_group_expand_09 =2131231365;
   public  static int ic_group_expand_10 =2131231366;
   public  static int ic_group_expand_11 =2131231367;
   public  static int ic_group_expand_12 =2131231368;
   public  static int ic_group_expand_13 =2131231369;
   public  static int ic_group_expand_14 =2131231370;
   public  static int ic_group_expand_15 =2131231371;
   /**
    * ic_keyboard_black_24dp, at 2131231373, skips one value after the last expand frame; the media
    * icons then jump to 2131231391.
    */
   public  static int ic_keyboard_black_24dp =2131231373;
   public  static int ic_media_pause_dark =2131231391;
   public  static int ic_media_pause_light =2131231392;
   public  static int ic_media_play_dark =2131231393;
   public  static int ic_media_play_light =2131231394;
   public  static int ic_media_stop_dark =2131231395;
   public  static int ic_media_stop_light =2131231396;
   /**
    * Connected frames interleave the two themes: for frame n from 0 to 30, the dark entry is
    * 2131231401 + 2n and the light entry is one more. Frame 30 dark is 2131231401 + 60 =
    * 2131231461 and its light entry is 2131231462, matching the last two fields of this run, 62
    * fields in all.
    */
   public  static int ic_mr_button_connected_00_dark =2131231401;
   public  static int ic_mr_button_connected_00_light =2131231402;
   public  static int ic_mr_button_connected_01_dark =2131231403;
   public  static int ic_mr_button_connected_01_light =2131231404;
   public  static int ic_mr_button_connected_02_dark =2131231405;
   public  static int ic_mr_button_connected_02_light =2131231406;
   public  static int ic_mr_button_connected_03_dark =2131231407;
   public  static int ic_mr_button_connected_03_light =2131231408;
   public  static int ic_mr_button_connected_04_dark =2131231409;
   public  static int ic_mr_button_connected_04_light =2131231410;
   public  static int ic_mr_button_connected_05_dark =2131231411;
   public  static int ic_mr_button_connected_05_light =2131231412;
   public  static int ic_mr_button_connected_06_dark =2131231413;
   public  static int ic_mr_button_connected_06_light =2131231414;
   public  static int ic_mr_button_connected_07_dark =2131231415;
   public  static int ic_mr_button_connected_07_light =2131231416;
   public  static int ic_mr_button_connected_08_dark =2131231417;
   public  static int ic_mr_button_connected_08_light =2131231418;
   public  static int ic_mr_button_connected_09_dark =2131231419;
   public  static int ic_mr_button_connected_09_light =2131231420;
   public  static int ic_mr_button_connected_10_dark =2131231421;
   public  static int ic_mr_button_connected_10_light =2131231422;
   public  static int ic_mr_button_connected_11_dark =2131231423;
   public  static int ic_mr_button_connected_11_light =2131231424;
   public  static int ic_mr_button_connected_12_dark =2131231425;
   public  static int ic_mr_button_connected_12_light =2131231426;
   public  static int ic_mr_button_connected_13_dark =2131231427;
   public  static int ic_mr_button_connected_13_light =2131231428;
   public  static int ic_mr_button_connected_14_dark =2131231429;
   public  static int ic_mr_button_connected_14_light =2131231430;
   public  static int ic_mr_button_connected_15_dark =2131231431;
   public  static int ic_mr_button_connected_15_light =2131231432;
   public  static int ic_mr_button_connected_16_dark =2131231433;
   public  static int ic_mr_button_connected_16_light =2131231434;
   public  static int ic_mr_button_connected_17_dark =2131231435;
   public  static int ic_mr_button_connected_17_light =2131231436;
   public  static int ic_mr_button_connected_18_dark =2131231437;
   public  static int ic_mr_button_connected_18_light =2131231438;
   public  static int ic_mr_button_connected_19_dark =2131231439;
   public  static int ic_mr_button_connected_19_light =2131231440;
   public  static int ic_mr_button_connected_20_dark =2131231441;
   public  static int ic_mr_button_connected_20_light =2131231442;
   public  static int ic_mr_button_connected_21_dark =2131231443;
   public  static int ic_mr_button_connected_21_light =2131231444;
   public  static int ic_mr_button_connected_22_dark =2131231445;
   public  static int ic_mr_button_connected_22_light =2131231446;
   public  static int ic_mr_button_connected_23_dark =2131231447;
   public  static int ic_mr_button_connected_23_light =2131231448;
   public  static int ic_mr_button_connected_24_dark =2131231449;
   public  static int ic_mr_button_connected_24_light =2131231450;
   public  static int ic_mr_button_connected_25_dark =2131231451;
   public  static int ic_mr_button_connected_25_light =2131231452;
   public  static int ic_mr_button_connected_26_dark =2131231453;
   public  static int ic_mr_button_connected_26_light =2131231454;
   public  static int ic_mr_button_connected_27_dark =2131231455;
   public  static int ic_mr_button_connected_27_light =2131231456;
   public  static int ic_mr_button_connected_28_dark =2131231457;
   public  static int ic_mr_button_connected_28_light =2131231458;
   public  static int ic_mr_button_connected_29_dark =2131231459;
   public  static int ic_mr_button_connected_29_light =2131231460;
   public  static int ic_mr_button_connected_30_dark =2131231461;
   public  static int ic_mr_button_connected_30_light =2131231462;
   /**
    * Connecting frames continue directly after connected frame 30, at 2131231463, which is
    * 2131231401 + 62, the count of connected fields. The dark entry for frame n is 2131231463 +
    * 2n, so frame 30 dark is 2131231523 and frame 30 light is 2131231524.
    */
   public  static int ic_mr_button_connecting_00_dark =2131231463;
   public  static int ic_mr_button_connecting_00_light =2131231464;
   public  static int ic_mr_button_connecting_01_dark =2131231465;
   public  static int ic_mr_button_connecting_01_light =2131231466;
   public  static int ic_mr_button_connecting_02_dark =2131231467;
   public  static int ic_mr_button_connecting_02_light =2131231468;
   public  static int ic_mr_button_connecting_03_dark =2131231469;
   public  static int ic_mr_button_connecting_03_light =2131231470;
   public  static int ic_mr_button_connecting_04_dark =2131231471;
   public  static int ic_mr_button_connecting_04_light =2131231472;
   public  static int ic_mr_button_connecting_05_dark =2131231473;
   public  static int ic_mr_button_connecting_05_light =2131231474;
   public  static int ic_mr_button_connecting_06_dark =2131231475;
   public  static int ic_mr_button_connecting_06_light =2131231476;
   public  static int ic_mr_button_connecting_07_dark =2131231477;
   public  static int ic_mr_button_connecting_07_light =2131231478;
   public  static int ic_mr_button_connecting_08_dark =2131231479;
   public  static int ic_mr_button_connecting_08_light =2131231480;
   public  static int ic_mr_button_connecting_09_dark =2131231481;
   public  static int ic_mr_button_connecting_09_light =2131231482;
   public  static int ic_mr_button_connecting_10_dark =2131231483;
   public  static int ic_mr_button_connecting_10_light =2131231484;
   public  static int ic_mr_button_connecting_11_dark =2131231485;
   public  static int ic_mr_button_connecting_11_light =2131231486;
   public  static int ic_mr_button_connecting_12_dark =2131231487;
   public  static int ic_mr_button_connecting_12_light =2131231488;
   public  static int ic_mr_button_connecting_13_dark =2131231489;
   public  static int ic_mr_button_connecting_13_light =2131231490;
   public  static int ic_mr_button_connecting_14_dark =2131231491;
   public  static int ic_mr_button_connecting_14_light =2131231492;
   public  static int ic_mr_button_connecting_15_dark =2131231493;
   public  static int ic_mr_button_connecting_15_light =2131231494;
   public  static int ic_mr_button_connecting_16_dark =2131231495;
   public  static int ic_mr_button_connecting_16_light =2131231496;
   public  static int ic_mr_button_connecting_17_dark =2131231497;
   public  static int ic_mr_button_connecting_17_light =2131231498;
   public  static int ic_mr_button_connecting_18_dark =2131231499;
   public  static int ic_mr_button_connecting_18_light =2131231500;
   public  static int ic_mr_button_connecting_19_dark =2131231501;
   public  static int ic_mr_button_connecting_19_light =2131231502;
   public  static int ic_mr_button_connecting_20_dark =2131231503;
   public  static int ic_mr_button_connecting_20_light =2131231504;
   public  static int ic_mr_button_connecting_21_dark =2131231505;
   public  static int ic_mr_button_connecting_21_light =2131231506;
   public  static int ic_mr_button_connecting_22_dark =2131231507;
   public  static int ic_mr_button_connecting_22_light =2131231508;
   public  static int ic_mr_button_connecting_23_dark =2131231509;
   public  static int ic_mr_button_connecting_23_light =2131231510;
   public  static int ic_mr_button_connecting_24_dark =2131231511;
   public  static int ic_mr_button_connecting_24_light =2131231512;
   public  static int ic_mr_button_connecting_25_dark =2131231513;
   public  static int ic_mr_button_connecting_25_light =2131231514;
   public  static int ic_mr_button_connecting_26_dark =2131231515;
   public  static int ic_mr_button_connecting_26_light =2131231516;
   public  static int ic_mr_button_connecting_27_dark =2131231517;
   public  static int ic_mr_button_connecting_27_light =2131231518;
   public  static int ic_mr_button_connecting_28_dark =2131231519;
   public  static int ic_mr_button_connecting_28_light =2131231520;
   public  static int ic_mr_button_connecting_29_dark =2131231521;
   public  static int ic_mr_button_connecting_29_light =2131231522;
   public  static int ic_mr_button_connecting_30_dark =2131231523;
   public  static int ic_mr_button_connecting_30_light =2131231524;
   /**
    * The disabled, disconnected, grey and four ic_mtrl_ entries continue the same run without a
    * break, 2131231525 through 2131231533. The block from connected frame 00 dark to
    * ic_mtrl_chip_close_circle is therefore 133 consecutive values.
    */
   public  static int ic_mr_button_disabled_dark =2131231525;
   public  static int ic_mr_button_disabled_light =2131231526;
   public  static int ic_mr_button_disconnected_dark =2131231527;
   public  static int ic_mr_button_disconnected_light =2131231528;
   public  static int ic_mr_button_grey =2131231529;
   public  static int ic_mtrl_checked_circle =2131231530;
   public  static int ic_mtrl_chip_checked_black =2131231531;
   public  static int ic_mtrl_chip_checked_circle =2131231532;
   public  static int ic_mtrl_chip_close_circle =2131231533;
   /**
    * ic_unchecked_checkbox jumps to 2131231635, 102 above the field before it; ic_vol_mute then
    * steps by 4 to 2131231639.
    */
   public  static int ic_unchecked_checkbox =2131231635;
   public  static int ic_vol_mute =2131231639;
   /**
    * Within ic_vol_type_, the speaker group entries sort between speaker_dark and speaker_light,
    * because g falls between d and l. As a result, the dark and light plain speaker entries are
    * not adjacent: they are 2131231640 and 2131231643.
    */
   public  static int ic_vol_type_speaker_dark =2131231640;
   public  static int ic_vol_type_speaker_group_dark =2131231641;
   public  static int ic_vol_type_speaker_group_light =2131231642;
   public  static int ic_vol_type_speaker_light =2131231643;
   public  static int ic_vol_type_tv_dark =2131231644;
   public  static int ic_vol_type_tv_light =2131231645;
   public  static int ic_vol_unmute =2131231646;
   /**
    * The material_ run holds ten consecutive values, 2131231717 to 2131231726, starting 71 above
    * ic_vol_unmute.
    */
   public  static int material_cursor_drawable =2131231717;
   public  static int material_ic_calendar_black_24dp =2131231718;
   public  static int material_ic_clear_black_24dp =2131231719;
   public  static int material_ic_edit_black_24dp =2131231720;
   public  static int material_ic_keyboard_arrow_left_black_24dp =2131231721;
   public  static int material_ic_keyboard_arrow_next_black_24dp =2131231722;
   public  static int material_ic_keyboard_arrow_previous_black_24dp =2131231723;
   public  static int material_ic_keyboard_arrow_right_black_24dp =2131231724;
   public  static int material_ic_menu_arrow_down_black_24dp =2131231725;
   public  static int material_ic_menu_arrow_up_black_24dp =2131231726;
   /**
    * The mr_ run holds 28 consecutive values, 2131231748 to 2131231775, starting 22 above the last
    * material_ field.
    */
   public  static int mr_button_connected_dark =2131231748;
   public  static int mr_button_connected_light =2131231749;
   public  static int mr_button_connecting_dark =2131231750;
   public  static int mr_button_connecting_light =2131231751;
   /**
    * mr_button_dark follows the connecting entries because 'c' sorts before 'd'. Each _static
    * variant sits directly after its base name, because a longer name with the same prefix sorts
    * later.
    */
   public  static int mr_button_dark =2131231752;
   public  static int mr_button_dark_static =2131231753;
   public  static int mr_button_light =2131231754;
   public  static int mr_button_light_static =2131231755;
   public  static int mr_cast_checkbox =2131231756;
   public  static int mr_cast_group_seekbar_track =2131231757;
   public  static int mr_cast_mute_button =2131231758;
   public  static int mr_cast_route_seekbar_track =2131231759;
   public  static int mr_cast_stop =2131231760;
   public  static int mr_cast_thumb =2131231761;
   public  static int mr_dialog_close_dark =2131231762;
   public  static int mr_dialog_close_light =2131231763;
   public  static int mr_dialog_material_background_dark =2131231764;
   public  static int mr_dialog_material_background_light =2131231765;
   public  static int mr_group_collapse =2131231766;
   public  static int mr_group_expand =2131231767;
   public  static int mr_media_pause_dark =2131231768;
   public  static int mr_media_pause_light =2131231769;
   public  static int mr_media_play_dark =2131231770;
   public  static int mr_media_play_light =2131231771;
   public  static int mr_media_stop_dark =2131231772;
   public  static int mr_media_stop_light =2131231773;
   public  static int mr_vol_type_audiotrack_dark =2131231774;
   public  static int mr_vol_type_audiotrack_light =2131231775;
   /**
    * The mtrl_ entries are only partly consecutive: 2131231788 to 2131231792, then 2131231796,
    * then 2131231798 and 2131231799, then 2131231813.
    */
   public  static int mtrl_dialog_background =2131231788;
   public  static int mtrl_dropdown_arrow =2131231789;
   public  static int mtrl_ic_arrow_drop_down =2131231790;
   public  static int mtrl_ic_arrow_drop_up =2131231791;
   public  static int mtrl_ic_cancel =2131231792;
   public  static int mtrl_ic_error =2131231796;
   public  static int mtrl_navigation_bar_item_background =2131231798;
   public  static int mtrl_popupmenu_background =2131231799;
   public  static int mtrl_tabs_default_indicator =2131231813;
   /**
    * navigation_empty_icon is at 2131231830. The notification_ run starts 3 higher, is consecutive
    * from 2131231833 to 2131231841, and resumes at 2131231847.
    */
   public  static int navigation_empty_icon =2131231830;
   public  static int notification_action_background =2131231833;
   public  static int notification_bg =2131231834;
   public  static int notification_bg_low =2131231835;
   public  static int notification_bg_low_normal =2131231836;
   public  static int notification_bg_low_pressed =2131231837;
   public  static int notification_bg_normal =2131231838;
   public  static int notification_bg_normal_pressed =2131231839;
   public  static int notification_icon_background =2131231840;
   public  static int notification_oversize_large_icon_bg =2131231841;
   /**
    * notification_template_icon_bg sorts before notification_template_icon_low_bg ('b' before
    * 'l'). notification_tile_bg sorts after both, since 'i' follows 'e' in tile versus template.
    * The values 2131231847 to 2131231849 match that order.
    */
   public  static int notification_template_icon_bg =2131231847;
   public  static int notification_template_icon_low_bg =2131231848;
   public  static int notification_tile_bg =2131231849;
   /**
    * notify_panel_ sorts after every notification_ name because 'y' follows 'i' at the sixth
    * character, so its value, 2131231851, is higher than all of theirs.
    */
   public  static int notify_panel_notification_icon_bg =2131231851;
   /**
    * rewind and fast_forward are not neighbours: their names place them far apart, at 2131231938
    * and 2131231137.
    */
   public  static int rewind =2131231938;
   /**
    * The tooltip frames are adjacent, dark then light, at 2131231982 and 2131231983.
    */
   public  static int tooltip_frame_dark =2131231982;
   public  static int tooltip_frame_light =2131231983;
   /**
    * Highest value in the class, 2131231991. A field added after it needs a name that sorts after
    * widgets_small_notification_icon and a value above 2131231991 to keep both the name order and
    * the value order intact.
    */
   public  static int widgets_small_notification_icon =2131231991;
}
