/*
 * Holds thirty-eight public static int fields set from int literals; none is final, so any code
 * may reassign them.
 */
package com.dortano.player.ui.hud.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodIds {
  /**
   * vodIdA to L ascend from 2131428178 to 2131429234, just above vodId26 at 2131428175; vodIdJ to
   * L equal previewIdExtraB to D and liveBadgeIdG to I.
   */
  public static int vodIdA = 2131428178;

  public static int vodIdB = 2131428184;

  public static int vodIdC = 2131428187;

  public static int vodIdD = 2131428728;

  public static int vodIdE = 2131428816;

  public static int vodIdF = 2131428908;

  public static int vodIdG = 2131429153;

  public static int vodIdH = 2131429156;

  public static int vodIdI = 2131429211;

  public static int vodIdJ = 2131429223;

  public static int vodIdK = 2131429228;

  public static int vodIdL = 2131429234;

  /**
   * vodId01 to 26 rise strictly and run denser than the preview list, with 2131427614 to
   * 2131427617 as vodId11 to vodId14, so matching values sit under different names, such as
   * vodId15 and previewId09, both 2131427633.
   */
  public static int vodId01 = 2131427369;

  public static int vodId02 = 2131427430;

  public static int vodId03 = 2131427539;

  public static int vodId04 = 2131427547;

  public static int vodId05 = 2131427563;

  public static int vodId06 = 2131427595;

  public static int vodId07 = 2131427598;

  public static int vodId08 = 2131427601;

  public static int vodId09 = 2131427607;

  public static int vodId10 = 2131427612;

  public static int vodId11 = 2131427614;

  public static int vodId12 = 2131427615;

  public static int vodId13 = 2131427616;

  public static int vodId14 = 2131427617;

  public static int vodId15 = 2131427633;

  public static int vodId16 = 2131427634;

  public static int vodId17 = 2131427637;

  public static int vodId18 = 2131427638;

  public static int vodId19 = 2131427642;

  public static int vodId20 = 2131427877;

  public static int vodId21 = 2131427879;

  public static int vodId22 = 2131427949;

  public static int vodId23 = 2131427951;

  public static int vodId24 = 2131428108;

  public static int vodId25 = 2131428168;

  public static int vodId26 = 2131428175;
}
