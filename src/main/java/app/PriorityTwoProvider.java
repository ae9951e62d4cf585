/*
 * Priority provider whose getPriority method always returns the fixed value 2.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PriorityTwoProvider implements PriorityProvider {
  @Override // app.PriorityProvider
  public final int getPriority() {
    return 2;
  }
}
