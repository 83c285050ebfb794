/*
 * Copies R.id values under the same names as plain static final int fields, so code in this
 * package can refer to them through this class. Each field takes the R.id entry of the same name,
 * so renaming or removing an id in a layout breaks compilation here rather than failing at run
 * time.
 */
package app.lock.permission;

import com.dratador.pattern.time.password.lock.screen.R;

/**
 * The view ids that the screens look up, as the generated R holds them.
 */
public final class ViewIds {
    /**
     * These are id numbers, not views; callers still pass them to findViewById on an inflated
     * layout.
     */
    public static final int btn_done = R.id.btn_done;
    public static final int btn_next = R.id.btn_next;
    public static final int btn_set = R.id.btn_set;
    public static final int cl_app_bg = R.id.cl_app_bg;
    public static final int cl_app_lock = R.id.cl_app_lock;
    public static final int cl_app_remove = R.id.cl_app_remove;
    public static final int cl_app_theme = R.id.cl_app_theme;
    public static final int cl_change_app_lock = R.id.cl_change_app_lock;
    public static final int cl_change_bg = R.id.cl_change_bg;
    public static final int cl_change_lock = R.id.cl_change_lock;
    public static final int cl_change_password = R.id.cl_change_password;
    public static final int cl_change_security = R.id.cl_change_security;
    public static final int cl_change_theme = R.id.cl_change_theme;
    public static final int cl_fast_app = R.id.cl_fast_app;
    public static final int cl_main_container = R.id.cl_main_container;
    public static final int cl_more_apps = R.id.cl_more_apps;
    public static final int cl_on_off = R.id.cl_on_off;
    public static final int cl_screen_lock = R.id.cl_screen_lock;
    public static final int cl_set_apps = R.id.cl_set_apps;
    public static final int cl_set_lock_bg = R.id.cl_set_lock_bg;
    public static final int et_answer = R.id.et_answer;
    public static final int fb_add = R.id.fb_add;
    /**
     * fl_adplaceh and fl_adplaceholder are two separate resource names, each with its own R.id
     * entry.
     */
    public static final int fl_adplaceh = R.id.fl_adplaceh;
    public static final int fl_adplaceholder = R.id.fl_adplaceholder;
    public static final int ivAppLock = R.id.ivAppLock;
    public static final int ivBackApp = R.id.ivBackApp;
    public static final int ivBackChoose = R.id.ivBackChoose;
    public static final int ivBackSecurity = R.id.ivBackSecurity;
    public static final int ivFastSetting = R.id.ivFastSetting;
    public static final int ivScreenLock = R.id.ivScreenLock;
    public static final int iv_app_icon = R.id.iv_app_icon;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_blast = R.id.iv_blast;
    public static final int iv_fast_enable = R.id.iv_fast_enable;
    public static final int iv_format = R.id.iv_format;
    public static final int iv_more_app = R.id.iv_more_app;
    public static final int iv_remove = R.id.iv_remove;
    public static final int iv_share = R.id.iv_share;
    public static final int iv_show_knock = R.id.iv_show_knock;
    /**
     * The six iv_theme ids and the three view_selector ids further down are numbered from 1,
     * following their resource names.
     */
    public static final int iv_theme_1 = R.id.iv_theme_1;
    public static final int iv_theme_2 = R.id.iv_theme_2;
    public static final int iv_theme_3 = R.id.iv_theme_3;
    public static final int iv_theme_4 = R.id.iv_theme_4;
    public static final int iv_theme_5 = R.id.iv_theme_5;
    public static final int iv_theme_6 = R.id.iv_theme_6;
    public static final int rv_app_list = R.id.rv_app_list;
    public static final int rv_fast_apps = R.id.rv_fast_apps;
    public static final int sp_security = R.id.sp_security;
    public static final int tvSetClock = R.id.tvSetClock;
    public static final int tvSetDate = R.id.tvSetDate;
    public static final int tvSetLock = R.id.tvSetLock;
    public static final int tvShowPassword = R.id.tvShowPassword;
    public static final int tv_app_name = R.id.tv_app_name;
    public static final int tv_appname = R.id.tv_appname;
    public static final int tv_more = R.id.tv_more;
    public static final int tv_no_list = R.id.tv_no_list;
    public static final int view_selector_1 = R.id.view_selector_1;
    public static final int view_selector_2 = R.id.view_selector_2;
    public static final int view_selector_3 = R.id.view_selector_3;
}
