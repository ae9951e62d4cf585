package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DrawableIds {
  public static int drawableIdA = 2131231064;

  public static int drawableIdB = 2131231071;

  public static int drawableIdC = 2131231251;

  public static int drawableIdD = 2131231252;

  public static int drawableIdE = 2131231764;
}
