/*
 * Event contract for reporting where an event came from, whether it is valid, setting its
 * properties and producing its JSON payload.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;

import org.json.JSONObject;

@Instrumented
public interface EventPayload extends EventData {
  EventSource getEventSource();

  boolean isValid();

  void setProperties(HashMap properties);

  JSONObject toJsonPayload();
}
