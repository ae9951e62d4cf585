/*
 * Holds 35 public static int fields with fixed values. Because none is final, they are not
 * compile-time constants: readers get the value at run time, and any code can reassign them. All
 * 35 values are distinct, and in ascending order they run from linearHudId10 through linearHudId35
 * and then from linearHudId1 through linearHudId9.
 */
package com.dortano.player.ui.hud.linear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LinearHudIds {
    /**
     * Equals playlistHudId30 in PlaylistHudIds; 28 of these 35 values also appear there.
     */
    public static int linearHudId1 = 2131428728;

    public static int linearHudId2 = 2131428816;

    public static int linearHudId3 = 2131429152;

    public static int linearHudId4 = 2131429153;

    public static int linearHudId5 = 2131429159;

    public static int linearHudId6 = 2131429211;

    public static int linearHudId7 = 2131429223;

    public static int linearHudId8 = 2131429228;

    public static int linearHudId9 = 2131429234;

    /**
     * Smallest value in the class; the ascending run restarts here after linearHudId9.
     */
    public static int linearHudId10 = 2131427369;

    public static int linearHudId11 = 2131427430;

    public static int linearHudId12 = 2131427539;

    public static int linearHudId13 = 2131427563;

    public static int linearHudId14 = 2131427595;

    public static int linearHudId15 = 2131427598;

    public static int linearHudId16 = 2131427607;

    public static int linearHudId17 = 2131427608;

    public static int linearHudId18 = 2131427612;

    public static int linearHudId19 = 2131427632;

    public static int linearHudId20 = 2131427633;

    public static int linearHudId21 = 2131427634;

    public static int linearHudId22 = 2131427636;

    public static int linearHudId23 = 2131427637;

    public static int linearHudId24 = 2131427638;

    public static int linearHudId25 = 2131427683;

    public static int linearHudId26 = 2131427879;

    public static int linearHudId27 = 2131427949;

    public static int linearHudId28 = 2131427951;

    public static int linearHudId29 = 2131428168;

    public static int linearHudId30 = 2131428175;

    public static int linearHudId31 = 2131428178;

    public static int linearHudId32 = 2131428184;

    public static int linearHudId33 = 2131428186;

    public static int linearHudId34 = 2131428232;

    /**
     * Last of the second ascending run; the same value is linearMiniHudId3 and playlistHudId29.
     */
    public static int linearHudId35 = 2131428353;
}
