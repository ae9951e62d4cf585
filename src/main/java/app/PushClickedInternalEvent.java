/*
 * Internal event of type PUSH_CLICKED that wraps the given JSON data, passing 0.0 and 12 to the
 * base class.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONObject;

@Instrumented
public final class PushClickedInternalEvent extends BaseTypedEvent {
  public static final int PUSH_CLICKED_ID = 0;

  public PushClickedInternalEvent(JSONObject data) {
    super(EventType.PUSH_CLICKED, data, 0.0d, 12);
  }
}
