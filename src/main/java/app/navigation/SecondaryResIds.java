/*
 * Exposes the navigation graph and navigation host view IDs as mutable static fields.
 */
package app.navigation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SecondaryResIds {

  public static int firstResId = R.id.nav_graph;
  public static int secondResId = R.id.nav_host;
}
