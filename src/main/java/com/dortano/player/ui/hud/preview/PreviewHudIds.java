/*
 * Holds thirty public static int fields set from int literals; none is final, so any code can
 * reassign one and later reads see the new value. The four Extra fields are listed first but carry
 * the largest values.
 */
package com.dortano.player.ui.hud.preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreviewHudIds {
  public static int previewIdExtraA = 2131429159;

  public static int previewIdExtraB = 2131429223;

  public static int previewIdExtraC = 2131429228;

  public static int previewIdExtraD = 2131429234;

  /**
   * previewId01 to previewId26 rise strictly, for example previewId13 at 2131427642 followed by
   * previewId14 at 2131427879.
   */
  public static int previewId01 = 2131427369;

  public static int previewId02 = 2131427430;

  public static int previewId03 = 2131427539;

  public static int previewId04 = 2131427563;

  public static int previewId05 = 2131427595;

  public static int previewId06 = 2131427598;

  public static int previewId07 = 2131427607;

  public static int previewId08 = 2131427612;

  public static int previewId09 = 2131427633;

  public static int previewId10 = 2131427634;

  public static int previewId11 = 2131427637;

  public static int previewId12 = 2131427638;

  public static int previewId13 = 2131427642;

  public static int previewId14 = 2131427879;

  public static int previewId15 = 2131427949;

  public static int previewId16 = 2131427951;

  public static int previewId17 = 2131428108;

  public static int previewId18 = 2131428169;

  public static int previewId19 = 2131428178;

  public static int previewId20 = 2131428185;

  public static int previewId21 = 2131428187;

  public static int previewId22 = 2131428728;

  public static int previewId23 = 2131428741;

  public static int previewId24 = 2131428816;

  public static int previewId25 = 2131428908;

  public static int previewId26 = 2131429153;
}
