/*
 * Holds thirty-five public static int fields set from int literals; none is final, so any code may
 * reassign them.
 */
package com.dortano.player.ui.hud.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LiveBadgeIds {
  public static int liveBadgeIdA = 2131428908;

  public static int liveBadgeIdB = 2131429148;

  public static int liveBadgeIdC = 2131429153;

  public static int liveBadgeIdD = 2131429157;

  public static int liveBadgeIdE = 2131429159;

  public static int liveBadgeIdF = 2131429211;

  public static int liveBadgeIdG = 2131429223;

  public static int liveBadgeIdH = 2131429228;

  public static int liveBadgeIdI = 2131429234;

  /**
   * liveBadgeId01 to 26 rise strictly; unlike previewId01 to 26 they include 2131427636 as
   * liveBadgeId11, which shifts the later numbering, so liveBadgeId12 equals previewId11.
   */
  public static int liveBadgeId01 = 2131427369;

  public static int liveBadgeId02 = 2131427430;

  public static int liveBadgeId03 = 2131427539;

  public static int liveBadgeId04 = 2131427563;

  public static int liveBadgeId05 = 2131427595;

  public static int liveBadgeId06 = 2131427598;

  public static int liveBadgeId07 = 2131427607;

  public static int liveBadgeId08 = 2131427612;

  public static int liveBadgeId09 = 2131427633;

  public static int liveBadgeId10 = 2131427634;

  public static int liveBadgeId11 = 2131427636;

  public static int liveBadgeId12 = 2131427637;

  public static int liveBadgeId13 = 2131427638;

  public static int liveBadgeId14 = 2131427642;

  public static int liveBadgeId15 = 2131427857;

  public static int liveBadgeId16 = 2131427949;

  public static int liveBadgeId17 = 2131427951;

  public static int liveBadgeId18 = 2131428108;

  public static int liveBadgeId19 = 2131428169;

  public static int liveBadgeId20 = 2131428175;

  public static int liveBadgeId21 = 2131428178;

  public static int liveBadgeId22 = 2131428185;

  public static int liveBadgeId23 = 2131428187;

  public static int liveBadgeId24 = 2131428728;

  public static int liveBadgeId25 = 2131428730;

  public static int liveBadgeId26 = 2131428816;
}
