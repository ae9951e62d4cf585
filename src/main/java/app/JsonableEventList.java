/*
 * Serializes a list of trigger conditions into a JSONArray by putting in each condition's own
 * JSON, in list order.
 */
package app;

import com.braze.support.BrazeLogger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@Instrumented
public abstract class JsonableEventList implements TriggerCondition {

  public static final String LOG_TAG = BrazeLogger.getBrazeLogTag(JsonableEventList.class);

  /**
   * Holds the list passed to the constructor as is; every element must be a TriggerCondition for
   * forJsonPut to serialize it.
   */
  public final List events;

  public JsonableEventList(ArrayList events) {
    this.events = events;
  }

  @Override
  public final JSONArray forJsonPut() {
    JSONArray eventsJsonArray = new JSONArray();
    // An exception, including a failed cast, ends the loop and is logged; if the third element
    // fails, the array returned holds only the first two.
    try {
      for (TriggerCondition event : (List<TriggerCondition>) this.events) {
        eventsJsonArray.put(event.forJsonPut());
      }
    } catch (Exception e) {
      BrazeLogger.e(LOG_TAG, "Caught exception creating Json.", e);
    }
    return eventsJsonArray;
  }
}
