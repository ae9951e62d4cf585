/*
 * Holds a mutable static theme resource ID as a raw integer.
 */
package app.navigation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PrimaryResIds {

  public static int themeResId = 2131428501;
}
