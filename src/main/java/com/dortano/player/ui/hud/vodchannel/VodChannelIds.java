/*
 * Holds thirty-four int values in public static fields and has no behaviour; callers read them by
 * name. The fields are neither final nor compile-time constants, so each read happens at runtime
 * and an assignment anywhere changes what every later reader sees.
 */
package com.dortano.player.ui.hud.vodchannel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodChannelIds {

    public static int resIdA = 2131428728;

    public static int resIdB = 2131428816;

    public static int resIdC = 2131429153;

    public static int resIdD = 2131429159;

    public static int resIdE = 2131429211;

    public static int resIdF = 2131429223;

    public static int resIdG = 2131429228;

    public static int resIdH = 2131429234;

    public static int resIdLa = 2131427369;

    public static int resIdLb = 2131427430;

    public static int resIdLc = 2131427539;

    public static int resIdLd = 2131427563;

    public static int resIdLe = 2131427595;

    public static int resIdLf = 2131427598;

    public static int resIdLg = 2131427607;

    public static int resIdLh = 2131427608;

    public static int resIdLi = 2131427612;

    public static int resIdLj = 2131427618;

    public static int resIdLk = 2131427621;

    public static int resIdLl = 2131427633;

    public static int resIdLm = 2131427634;

    public static int resIdLn = 2131427637;

    public static int resIdLo = 2131427638;

    public static int resIdLp = 2131427683;

    public static int resIdLq = 2131427879;

    public static int resIdLr = 2131427949;

    public static int resIdLs = 2131427951;

    public static int resIdLt = 2131428168;

    public static int resIdLu = 2131428175;

    public static int resIdLv = 2131428178;

    public static int resIdLw = 2131428184;

    public static int resIdLx = 2131428186;

    /**
     * resIdLy and resIdLz hold the same numbers as resIdB and resIdC in VodChannelMiniIds, but
     * they are separate fields, so changing one leaves the other as it was.
     */
    public static int resIdLy = 2131428232;

    public static int resIdLz = 2131428353;
}
