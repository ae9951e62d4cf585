/*
 * Priority provider whose getPriority method always returns the fixed value 1.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PriorityOneProvider implements PriorityProvider {
  @Override // app.PriorityProvider
  public final int getPriority() {
    return 1;
  }
}
