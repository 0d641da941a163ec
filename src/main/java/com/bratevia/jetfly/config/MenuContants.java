/*
 * String keys for two menus and their items; these are compile-time constants, so every class
 * using them holds a copied value and needs recompiling if one changes.
 */
package com.bratevia.jetfly.config;

public class MenuContants {
    public static final String MENU_MAIN = "menu_main";
    public static final String MENU_OVER = "menu_over";

    /**
     * Main menu item values are short words with no prefix, while the logo values carry the
     * menu_main_ prefix.
     */
    public static final String MENUID_MAIN_STARTGAME = "start";
    public static final String MENUID_MAIN_SETTING = "option";
    public static final String MENUID_MAIN_HIGHSCORE = "highscore";
    public static final String MENUID_MAIN_HELP = "help";
    public static final String MENUID_MAIN_LOGO1 = "menu_main_logo1";
    public static final String MENUID_MAIN_LOGO2 = "menu_main_logo2";
    public static final String MENUID_MAIN_TITLE1 = "title_1";
    public static final String MENUID_MAIN_TITLE2 = "title_2";
    public static final String MENUID_MAIN_TITLE3 = "title_3";
    public static final String MENUID_MAIN_TITLE4 = "title_4";
    public static final String MENUID_MAIN_TITLE5 = "title_5";
    public static final String MENUID_MAIN_TITLE6 = "title_6";

    public static final String MENUID_SETTING_DEFAULT = "menu_setting_default";
    public static final String MENUID_SETTING_CAMERA = "menu_setting_camera";

    /**
     * Mute and umute keys for the gaming screen differ only by the u.
     */
    public static final String MENUID_GAMING_MUTE="menu_gaming_mute";
    public static final String MENUID_GAMING_UMUTE="menu_gaming_umute";


    public static final String MENUID_SCENESSELECT_MAINMENU= "menu_levelselect_mainmenu";

}
