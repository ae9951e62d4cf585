/*
 * Contract that resolves a state string, a push identifier or a geofence identifier into a
 * LocationEvent.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface EventTypeResolver {
  LocationEvent resolveState(String state);

  LocationEvent resolvePushClick(String pushIdentifier);

  LocationEvent resolveOptionalGeofence(String geofenceId);

  LocationEvent resolveGeofence(String geofenceId);
}
