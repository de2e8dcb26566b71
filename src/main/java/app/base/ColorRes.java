/*
 * Holds integer identifiers for named colours as public static fields on an abstract class, so
 * callers read them by name, such as ColorRes.primary, without creating an instance. The fields
 * are not final, so each read fetches the current value at run time rather than a constant folded
 * in at compile time, and any code can reassign one, which changes it for every later reader.
 */
package app.base;

/**
 * Has no instance members, so only its static fields carry data.
 */
public abstract class ColorRes {
    public static int accent = 2131099673;
    public static int error = 2131099834;
    public static int primary = 2131100547;
    public static int primary_dark = 2131100548;
    public static int red = 2131100560;
    public static int scarlet = 2131100563;
    /**
     * Fields that share a prefix, such as shuffle_ or otb_, are grouped by name only; each field
     * holds its own independent value.
     */
    public static int shuffle_black = 2131100570;
    public static int shuffle_charcoal = 2131100571;
    public static int shuffle_coral = 2131100572;
    public static int shuffle_dark_grey = 2131100573;
    public static int shuffle_grey = 2131100576;
    public static int shuffle_white = 2131100584;
    public static int valid_sign_in = 2131100603;
    public static int shuffle_subscribe_background = 2131100581;
    public static int invalid_sign_id = 2131099854;
    public static int light_grey = 2131099855;
    public static int trailer_background = 2131100598;
    public static int intro_background = 2131099853;
    public static int shuffle_subscribe_transparent = 2131100582;
    public static int transparent_black = 2131100602;
    public static int playbar_background = 2131100544;

    public static int bellavex_loud_gray_dark = 2131099848;

    public static int shuffle_transparent = 2131100583;
    public static int shuffle_gradient_orange = 2131100574;
    public static int shuffle_gradient_pink = 2131100575;
    public static int shuffle_premium = 2131100578;
    public static int shuffle_premium_sub_type_background = 2131100580;

    public static int shuffle_premium_disable_overlay = 2131100579;

    public static int otb_black = 2131100539;
    public static int otb_grey = 2131100541;
    public static int otb_grey_transparent = 2131100542;
    public static int otb_black_90 = 2131100540;
    public static int otb_white = 2131100543;

    public static int transparent_20pct = 2131100601;
    public static int episode_progress_track = 2131099833;
    public static int window_background = 2131100608;

    public static int alert_grey_background = 2131099676;
    public static int transparent = 2131100600;

    public static int shadow_color = 2131100569;

    /**
     * A start and end pair that nothing here links together, so a caller must read both fields to
     * build the gradient.
     */
    public static int border_gradient_start = 2131099685;
    public static int border_gradient_end = 2131099684;
}
