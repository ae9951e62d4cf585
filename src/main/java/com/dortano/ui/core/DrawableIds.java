package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DrawableIds {
  public static int drawableIdA = 2131231064;

  public static int drawableIdB = 2131231071;

  public static int drawableIdC = 2131231251;

  public static int drawableIdD = 2131231252;

  public static int drawableIdE = 2131231764;

  /** The startup screen's logo and background image: placeholders, their art is in no file. */
  public static int startupLogo = resources.R.drawable.startup_logo;

  public static int startupBackground = resources.R.drawable.startup_background;

  /** The standard checkbox's two states (the quality picker's remember box): the media router's checkbox icons. */
  public static int checkboxChecked = resources.R.drawable.ic_checked_checkbox;

  public static int checkboxUnchecked = resources.R.drawable.ic_unchecked_checkbox;
}
