package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DrawableIds {
  public static int drawableIdA = 2131231064;

  public static int drawableIdB = 2131231071;

  public static int drawableIdC = 2131231251;

  public static int drawableIdD = 2131231252;

  public static int drawableIdE = 2131231764;

  /**
   * The startup screen's logo and background image. Their resources are in no file, so platform
   * drawables stand in: the default app icon for the logo, and nothing (transparent) for the
   * background, as the legacy startup layout's background view shows no image either.
   */
  public static int startupLogo = android.R.drawable.sym_def_app_icon;

  public static int startupBackground = android.R.color.transparent;
}
