/*
 * Condition that decides whether an in-app event matches and can be serialized to JSON.
 */
package app;

import com.braze.models.IPutIntoJson;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface TriggerCondition extends IPutIntoJson {
  boolean matches(InAppEvent event);
}
