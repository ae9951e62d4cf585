/*
 * JSON-serializable contract for a store that returns its triggered actions and runs them for an
 * incoming event at a given timestamp.
 */
package app;

import android.content.Context;

import com.braze.models.IPutIntoJson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public interface EventTriggerStore extends IPutIntoJson {
  ArrayList getTriggeredActions();

  void triggerActions(Context context, TriggerContext iTriggerData, InAppEvent triggerEvent, long timestamp);
}
