/*
 * One literal id, plus a fraction resource id taken from the resources R class.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class IdIds {
  public static int idA = 2131361792;

  public static int logoWidthFraction = resources.R.fraction.logo_width_fraction;
}
