/*
 * Defines the operation names a voice command can carry as String constants, each value equal to
 * its own field name, so ACT_OPEN holds "ACT_OPEN". The class has no state or methods, so callers
 * compare an incoming operation string against these with equals, and a string that matches none
 * is simply not one of these operations.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * Operator constants.
 */
public class Operator {
    /** turn on */
    public static final String ACT_OPEN = "ACT_OPEN";

    /** turn off */
    public static final String ACT_CLOSE = "ACT_CLOSE";

    /** confirm */
    public static final String ACT_OK = "ACT_OK";

    /** back */
    public static final String ACT_BACK = "ACT_BACK";

    /** cancel */
    public static final String ACT_CANCEL = "ACT_CANCEL";
    /**
     * Its value is the exact text ACT_LATEST_TASK, so any sender must use that spelling for a
     * match.
     */
    public static final String ACT_LATEST_TASK = "ACT_LATEST_TASK";

    /** pause */
    public static final String ACT_PAUSE = "ACT_PAUSE";

    /** play */
    public static final String ACT_PLAY = "ACT_PLAY";

    /** previous */
    public static final String ACT_PREV = "ACT_PREV";

    /** next */
    public static final String ACT_NEXT = "ACT_NEXT";

    /** page up */
    public static final String ACT_PAGE_UP = "ACT_PAGE_UP";

    /** page down */
    public static final String ACT_PAGE_DOWN = "ACT_PAGE_DOWN";

    /** up */
    public static final String ACT_ARROW_UP = "ACT_ARROW_UP";

    /** down */
    public static final String ACT_ARROW_DOWN = "ACT_ARROW_DOWN";

    /** left */
    public static final String ACT_ARROW_LEFT = "ACT_ARROW_LEFT";

    /** right */
    public static final String ACT_ARROW_RIGHT = "ACT_ARROW_RIGHT";

    /** increase */
    public static final String ACT_INCREASE = "ACT_INCREASE";

    /** decrease */
    public static final String ACT_DECREASE = "ACT_DECREASE";

    /*** max */
    public static final String ACT_MAX = "ACT_MAX";

    /** min */
    public static final String ACT_MIN = "ACT_MIN";

    /** clear */
    public static final String ACT_CLEAR = "ACT_CLEAR";

    /** bookmark */
    public static final String ACT_BOOKMARK = "ACT_BOOKMARK";

    /**fast backward*/
    public static final String ACT_FASTB = "ACT_FASTB";
    /**fast forward*/
    public static final String ACT_FASTF = "ACT_FASTF";



    /** stop */
    public static final String ACT_STOP = "ACT_STOP";

    /** set */
    public static final String ACT_SET = "ACT_SET";

    /** unset */
    public static final String ACT_UNSET = "ACT_UNSET";


    /** find */
    public static final String ACT_LOOKUP = "ACT_LOOKUP";

    /** screen shot */
    public static final String ACT_SCREEN_SHOT = "ACT_SCREEN_SHOT";

    /** screen split */
    public static final String ACT_SCREEN_SPLIT = "ACT_SCREEN_SPLIT";

    /** jump via number */
    public static final String ACT_NUM_GOTO = "ACT_NUM_GOTO";

    /** restart*/
    public static final String ACT_RESTART = "ACT_RESTART";

    /**
     * Matched by exact, case-sensitive text like every constant here, so "act_full_screen" would
     * not match.
     */
    public static final String ACT_FULL_SCREEN = "ACT_FULL_SCREEN";

    /**
     * The value is exactly ACT_NOMAL_SCREEN, spelled as shown; matching code must use this
     * constant or that same text, since equals finds no match for any other spelling.
     */
    public static final String ACT_NOMAL_SCREEN = "ACT_NOMAL_SCREEN";

}
