/*
 * Three integer identifiers for string resources, kept in public, mutable static fields.
 */
package com.dortano.player.ui.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NbaStringResources {
  public static int nbaStringResourceId1 = 2131624087;

  public static int nbaStringResourceId2 = 2131624193;

  public static int nbaStringResourceId3 = 2131624195;
}
