/*
 * Literal dimension resource ids for error padding, loading indicator sizes and top bar padding
 * and height. Each is a raw int, so it resolves correctly only against resources with the same
 * ids.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DimenIds {
  public static int genericErrorPadding = 2131165627;

  public static int loadingSpinnerSize = 2131165659;

  public static int loadingWormSize = 2131165660;

  public static int topBarHorizontalPadding = 2131166657;

  public static int topBarMinHeight = 2131166658;

  public static int topBarTopPadding = 2131166660;
}
