/*
 * Holds 32 public static int fields. Being non-final, they are read at run time rather than
 * inlined, and any code can reassign them. The values are distinct and ascend from playlistHudId7
 * to playlistHudId32, then continue from playlistHudId1 to playlistHudId6.
 */
package com.dortano.player.ui.hud.playlist;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlaylistHudIds {
    /**
     * Not in LinearHudIds; only four values here are absent there: this one, playlistHudId15,
     * playlistHudId16 and playlistHudId32.
     */
    public static int playlistHudId1 = 2131429150;

    public static int playlistHudId2 = 2131429153;

    public static int playlistHudId3 = 2131429211;

    public static int playlistHudId4 = 2131429223;

    public static int playlistHudId5 = 2131429228;

    public static int playlistHudId6 = 2131429234;

    /**
     * Smallest value here, equal to linearHudId10; the ascending order restarts at this field.
     */
    public static int playlistHudId7 = 2131427369;

    public static int playlistHudId8 = 2131427430;

    public static int playlistHudId9 = 2131427539;

    public static int playlistHudId10 = 2131427563;

    public static int playlistHudId11 = 2131427595;

    public static int playlistHudId12 = 2131427598;

    public static int playlistHudId13 = 2131427607;

    public static int playlistHudId14 = 2131427612;

    public static int playlistHudId15 = 2131427618;

    public static int playlistHudId16 = 2131427621;

    public static int playlistHudId17 = 2131427633;

    public static int playlistHudId18 = 2131427634;

    public static int playlistHudId19 = 2131427637;

    public static int playlistHudId20 = 2131427638;

    public static int playlistHudId21 = 2131427879;

    public static int playlistHudId22 = 2131427949;

    public static int playlistHudId23 = 2131427951;

    public static int playlistHudId24 = 2131428168;

    public static int playlistHudId25 = 2131428178;

    public static int playlistHudId26 = 2131428184;

    public static int playlistHudId27 = 2131428186;

    public static int playlistHudId28 = 2131428232;

    public static int playlistHudId29 = 2131428353;

    public static int playlistHudId30 = 2131428728;

    public static int playlistHudId31 = 2131428816;

    /**
     * One below playlistHudId1, closing the sorted run that wraps around to it.
     */
    public static int playlistHudId32 = 2131429149;
}
