/*
 * Literal font resource ids in a class that cannot be instantiated.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R$font {
  /**
   * A private constructor, so the fields can be reached only statically.
   */
  private R$font() {}

  public static int fontIdA = 2131296256;

  public static int fontIdB = 2131296257;

  public static int fontIdC = 2131296258;
}
