/*
 * Shared string keys for the game: font names, save-file names, animation ids, on-screen element
 * ids and the resource names paired with them, grouped by prefix. Each public static final field
 * set from a literal is a compile-time constant that Java copies into every class that uses it, so
 * after one of those values changes, all users must be recompiled. The two file-name fields are
 * plain static, so they are read at run time instead.
 */
package com.bratevia.jetfly.config;

public class Contants {
    public static final String FONT_RESULT_INFO = "game_result_font";
    public static final String FONT_TOUCH_INFO = "game_touch_font";
    public static final String FONT_GAMING_INFO = "game_info_font";
    public static final String FONT_TIME_INFO = "game_time_font";
    public static final String FONT_CHAIN_INFO = "game_chain_font";
    /**
     * These two are not final, unlike the fields around them: any code may reassign them, and
     * every later reader sees the new value, so they act as shared mutable state rather than
     * constants.
     */
    public static String SCENES_FILE = "scenes.dat";
    public static String RANK_FILE = "rank.dat";
    public static final String TYPE_HOLE = "hole";
    /**
     * The man animations end in hit, in and out, unlike the later families, whose hit id ends in
     * hitten.
     */
    public static final String ANIM_MANHIT_ID = "anim_man_hit";
    public static final String ANIM_MANIN_ID = "anim_man_in";
    public static final String ANIM_MANOUT_ID = "anim_man_out";

    public static final String ANIM_ICECREAM_ID = "hit_icecream";

    /**
     * Each family from yz to nl has s_in, s_out, hitten, m_in and m_out ids; yz alone adds hit1_in
     * and hit2_in, and nl alone adds eat.
     */
    public static final String ANIM_YZ_S_IN_ID = "anim_yz_s_in";
    public static final String ANIM_YZ_S_OUT_ID = "anim_yz_s_out";
    public static final String ANIM_YZ_HIT_ID = "anim_yz_hitten";
    public static final String ANIM_YZ_HIT1_IN_ID = "anim_yz_hit1_in";
    public static final String ANIM_YZ_HIT2_IN_ID = "anim_yz_hit2_in";
    public static final String ANIM_YZ_M_IN_ID = "anim_yz_m_in";
    public static final String ANIM_YZ_M_OUT_ID = "anim_yz_m_out";

    public static final String ANIM_HJ_S_IN_ID = "anim_hj_s_in";
    public static final String ANIM_HJ_S_OUT_ID = "anim_hj_s_out";
    public static final String ANIM_HJ_HIT_ID = "anim_hj_hitten";
    public static final String ANIM_HJ_M_IN_ID = "anim_hj_m_in";
    public static final String ANIM_HJ_M_OUT_ID = "anim_hj_m_out";

    public static final String ANIM_HY_S_IN_ID = "anim_hy_s_in";
    public static final String ANIM_HY_S_OUT_ID = "anim_hy_s_out";
    public static final String ANIM_HY_HIT_ID = "anim_hy_hitten";
    public static final String ANIM_HY_M_IN_ID = "anim_hy_m_in";
    public static final String ANIM_HY_M_OUT_ID = "anim_hy_m_out";


    public static final String ANIM_JM_S_IN_ID = "anim_jm_s_in";
    public static final String ANIM_JM_S_OUT_ID = "anim_jm_s_out";
    public static final String ANIM_JM_HIT_ID = "anim_jm_hitten";
    public static final String ANIM_JM_M_IN_ID = "anim_jm_m_in";
    public static final String ANIM_JM_M_OUT_ID = "anim_jm_m_out";


    public static final String ANIM_SL_S_IN_ID = "anim_sl_s_in";
    public static final String ANIM_SL_S_OUT_ID = "anim_sl_s_out";
    public static final String ANIM_SL_HIT_ID = "anim_sl_hitten";
    public static final String ANIM_SL_M_IN_ID = "anim_sl_m_in";
    public static final String ANIM_SL_M_OUT_ID = "anim_sl_m_out";

    public static final String ANIM_NL_S_IN_ID = "anim_nl_s_in";
    public static final String ANIM_NL_S_OUT_ID = "anim_nl_s_out";
    public static final String ANIM_NL_HIT_ID = "anim_nl_hitten";
    public static final String ANIM_NL_EAT_ID = "anim_nl_eat";
    public static final String ANIM_NL_M_IN_ID = "anim_nl_m_in";
    public static final String ANIM_NL_M_OUT_ID = "anim_nl_m_out";

    public static final String ICECREAM_ID = "icecream";
    public static final String IHITSCENES_ID = "IHit_scenes";
    /**
     * Unlike the other ids, this value ends in an underscore and carries no suffix of its own.
     */
    public static final String HOLE_ID = "hole_";

    /**
     * Fields ending in _ID name screen elements, while RES_ fields name resources; the two strings
     * in a pair differ, as P_ID and RES_P show, so one cannot stand in for the other.
     */
    public static final String START_ID = "start_id";
    public static final String TIMER_ID = "timer_id";
    public static final String CONFIG_ID = "config1";
    public static final String RES_START = "step";
    public static final String P_ID = "p_id";
    public static final String F_ID = "f_id";
    public static final String S_ID = "s_id";
    public static final String RES_P = "gaming_p";
    public static final String RES_T = "timeup_menubg";
    public static final String RES_F = "failure_menubg";
    public static final String RES_R = "result_menubg";

    /**
     * Paired with TIMER_ID by name, but the value is different.
     */
    public static final String RES_TIMER = "timer";
    public static final String RES_STAND_MAN = "hole_stand_man";

    /**
     * Stand resources come in s and m forms per family, and yz alone has an extra hit stand; the
     * man stand value starts with the hole_ prefix instead.
     */
    public static final String RES_STAND_YZ_S = "yz_s_stand";
    public static final String RES_STAND_YZ_HIT = "yz_stand_hit";
    public static final String RES_STAND_YZ_M = "yz_m_stand";

    public static final String RES_STAND_HJ_S = "hj_s_stand";
    public static final String RES_STAND_HJ_M = "hj_m_stand";

    public static final String RES_STAND_HY_S = "hy_s_stand";
    public static final String RES_STAND_HY_M = "hy_m_stand";

    public static final String RES_STAND_JM_S = "jm_s_stand";
    public static final String RES_STAND_JM_M = "jm_m_stand";

    public static final String RES_STAND_SL_S = "sl_s_stand";
    public static final String RES_STAND_SL_M = "sl_m_stand";

    public static final String RES_STAND_NL_S = "nl_s_stand";
    public static final String RES_STAND_NL_M = "nl_m_stand";

    public static final String RES_EMPTY = "hole_empty";

    /**
     * Pause element ids share the pause_ prefix and the _id ending. Their RES_PAUSE_ resources
     * drop _id, except the sound id, which has two resources, soundumute and soundmute.
     */
    public static final String PAUSE_ID = "pause_id";
    public static final String PAUSE_BACKGAME_ID = "pause_backgame_id";
    public static final String PAUSE_MENUBG_ID = "pause_menubg_id";
    public static final String PAUSE_RESTART_ID = "pause_restart_id";
    public static final String PAUSE_SOUND_ID = "pause_sound_id";
    public static final String PAUSE_TOMENU_ID = "pause_tomenu_id";

    /**
     * Menu button ids; their resources drop the _id ending, and RES_MENU_NEXT has no id here.
     */
    public static final String MENU_REPLAY_ID = "menu_replay_id";
    public static final String MENU_MENU_ID = "menu_menu_id";
    public static final String MENU_SUBMIT_ID = "menu_submit_id";

    public static final String RES_PAUSE_BACKGAME = "pause_backgame";
    public static final String RES_PAUSE_MENUBG = "pause_menubg";
    public static final String RES_PAUSE_RESTART = "pause_restart";
    public static final String RES_PAUSE_SOUNDUMUTE = "pause_soundumute";
    public static final String RES_PAUSE_SOUNDMUTE = "pause_soundmute";
    public static final String RES_PAUSE_TOMENU = "pause_tomenu";


    /**
     * A second mute pair, spelled mute and umute, separate from the soundmute pair; the values
     * differ, so they address separate resources.
     */
    public static final String RES_PAUSE_MUTE = "pause_mute";
    public static final String RES_PAUSE_UMUTE="pause_umute";



    public static final String RES_MENU_SUBMIT = "menu_submit";
    public static final String RES_MENU_REPLAY = "menu_replay";
    public static final String RES_MENU_MENU = "menu_menu";
    public static final String RES_MENU_NEXT = "menu_next";

    /**
     * Season ids pair with RES_ values that drop the _id ending; winter alone has two entries.
     */
    public static final String AUTUMN1_ID = "autumn_1_id";
    public static final String SPRING1_ID = "spring_1_id";
    public static final String SUMMER1_ID = "summer_1_id";
    public static final String WINTER1_ID = "winter_1_id";
    public static final String WINTER2_ID = "winter_2_id";

    public static final String RES_spring1 = "spring_1";
    public static final String RES_autumn1 = "autumn_1";
    public static final String RES_summer1 = "summer_1";
    public static final String RES_winter1 = "winter_1";
    public static final String RES_winter2 = "winter_2";

    /**
     * Seven b2 ids, 21 to 27, and three b3 ids, 31 to 33, each paired with a RES_ value that drops
     * the _id ending.
     */
    public static final String B21_ID = "b21_id";
    public static final String B22_ID = "b22_id";
    public static final String B23_ID = "b23_id";
    public static final String B24_ID = "b24_id";
    public static final String B25_ID = "b25_id";
    public static final String B26_ID = "b26_id";
    public static final String B27_ID = "b27_id";
    public static final String B31_ID = "b31_id";
    public static final String B32_ID = "b32_id";
    public static final String B33_ID = "b33_id";

    public static final String RES_b21 = "b21";
    public static final String RES_b22 = "b22";
    public static final String RES_b23 = "b23";
    public static final String RES_b24 = "b24";
    public static final String RES_b25 = "b25";
    public static final String RES_b26 = "b26";
    public static final String RES_b27 = "b27";
    public static final String RES_b31 = "b31";
    public static final String RES_b32 = "b32";
    public static final String RES_b33 = "b33";
}
