/*
 * Push-click event that stores a normalized push identifier and reports its type as "push_click".
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PushClickEvent extends BaseEvent2 {
  public final String pushIdentifier;

  public PushClickEvent(String pushIdentifier, LocationEvent data) {
    super(data);
    this.pushIdentifier = BaseEvent2.normalizeId(pushIdentifier);
  }

  @Override // app.BaseEvent2
  public final String eventType() {
    return "push_click";
  }
}
