/*
 * Trigger condition that matches only TestEvent instances and serializes itself as
 * {"type":"test"}.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public final class TestEventMatcher implements EventPayloadSource {
  @Override // app.EventPayloadSource
  public final boolean matches(InAppEvent event) {
    return event instanceof TestEvent;
  }

  @Override // app.EventPayloadSource
  public final Object forJsonPut() {
    try {
      JSONObject json = new JSONObject();
      json.put("type", "test");
      return json;
    } catch (JSONException unused) {
      // If the JSON cannot be built, null is returned instead of an object.
      return null;
    }
  }
}
