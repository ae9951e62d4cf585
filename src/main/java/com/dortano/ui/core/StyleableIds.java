package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StyleableIds {
  public static int styleIdA = 2130969335;

  public static int styleIdB = 2130969336;

  public static int styleIdC = 2130969337;

  public static int styleIdD = 2130969338;

  public static int styleIdE = 2130969814;

  public static int styleIdF = 2130969885;

  public static int styleIdG = 2130970185;

  /** The tile cells' live and plain badge text colours (theme attributes). */
  public static int liveBadgeTextColor = resources.R.attr.liveBadgeTextColor;

  public static int badgeTextColor = resources.R.attr.badgeTextColor;

  /** The legacy template's text colours by name (app.alrivan: primary, secondary, primary text,
   * secondary text), theme attributes, and its theme's primary colour. */
  public static int primary = resources.R.attr.templatePrimaryColor;

  public static int secondary = resources.R.attr.templateSecondaryColor;

  public static int primaryText = resources.R.attr.templatePrimaryTextColor;

  public static int secondaryText = resources.R.attr.templateSecondaryTextColor;

  public static int themePrimary = android.R.attr.colorPrimary;
  /** The pressed tint of the legacy drawer's buttons (app.ui.menu.ActionButtonView): the theme's control highlight. */
  public static int pressedColorAttr = android.R.attr.colorControlHighlight;
}
