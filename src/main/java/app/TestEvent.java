/*
 * Event whose type string is always "test".
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class TestEvent extends BaseEvent2 {
  public static final int TEST_EVENT_ID = 0;

  @Override // app.BaseEvent2
  public final String eventType() {
    return "test";
  }
}
