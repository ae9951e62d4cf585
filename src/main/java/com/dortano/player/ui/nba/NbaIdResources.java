/*
 * Integer identifiers in public, non-final static fields, so any code can read them or reassign
 * them at run time. The values are literals, not references to other constants. Declaration order
 * does not follow value order: nbaResourceIdExtra1 is declared second, yet at 2131429160 it is
 * larger than nbaResourceId26 at 2131429159, and Extra2 and Extra3 appear between Id21 and Id22.
 */
package com.dortano.player.ui.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NbaIdResources {
  public static int nbaResourceId01 = 2131427591;

  /**
   * Out of sequence with its neighbours; compare by value, not by position.
   */
  public static int nbaResourceIdExtra1 = 2131429160;

  public static int nbaResourceId02 = 2131427598;

  public static int nbaResourceId03 = 2131427608;

  public static int nbaResourceId04 = 2131427673;

  public static int nbaResourceId05 = 2131428165;

  public static int nbaResourceId06 = 2131428168;

  public static int nbaResourceId07 = 2131428170;

  public static int nbaResourceId08 = 2131428184;

  public static int nbaResourceId09 = 2131428186;

  public static int nbaResourceId10 = 2131428237;

  public static int nbaResourceId11 = 2131428241;

  public static int nbaResourceId12 = 2131428243;

  public static int nbaResourceId13 = 2131428400;

  public static int nbaResourceId14 = 2131428514;

  public static int nbaResourceId15 = 2131428643;

  public static int nbaResourceId16 = 2131428797;

  public static int nbaResourceId17 = 2131428908;

  public static int nbaResourceId18 = 2131428954;

  public static int nbaResourceId19 = 2131429144;

  public static int nbaResourceId20 = 2131429145;

  public static int nbaResourceId21 = 2131429146;

  public static int nbaResourceIdExtra2 = 2131429225;

  public static int nbaResourceIdExtra3 = 2131429226;

  public static int nbaResourceId22 = 2131429151;

  public static int nbaResourceId23 = 2131429154;

  public static int nbaResourceId24 = 2131429155;

  public static int nbaResourceIdExtra4 = 2131429229;

  public static int nbaResourceId25 = 2131429158;

  public static int nbaResourceId26 = 2131429159;
}
