package com.conviva.apptracker.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.event.Event;
import com.conviva.apptracker.event.NetworkData;
import com.conviva.apptracker.internal.tracker.TrackerConfigurationInterface;
import com.conviva.apptracker.revenue.ConvivaRevenueEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Contains the shared public state and API
 * for the Tracker class that
 * developers interact with.
 */
@Instrumented
public interface TrackerController extends TrackerConfigurationInterface {
  /**
   * Returns the namespace of the Tracker.
   *
   * @return Namespace of the Tracker
   */
  @NonNull
  public String getNamespace();

  /**
   * Returns the version of the tracker's SDK.
   *
   * @return Current version of the Android tracker
   */
  @NonNull
  public String getVersion();

  /**
   * Returns the [[SessionController]]
   * for runtime configuration.
   *
   * @return the [[SessionController]] for
   *         this tracker
   */
  @Nullable
  SessionController getSession();

  /**
   * Returns the [[SubjectController]]
   * for runtime configuration.
   *
   * @return the [[SubjectController]] for
   *         this tracker
   */
  @NonNull
  SubjectController getSubject();

  /**
   * Returns the [[EmitterController]]
   * for runtime configuration.
   *
   * @return the [[EmitterController]] for
   *         this tracker
   */
  @NonNull
  EmitterController getEmitter();

  /**
   * Returns the [[GdprController]]
   * for runtime configuration.
   *
   * @return the [[GdprController]] for
   *         this tracker
   */
  @NonNull
  GdprController getGdpr();

  /**
   * Returns the [[NetworkController]]
   * for runtime configuration.
   *
   * @return the [[NetworkController]] for
   *         this tracker or null
   */
  @Nullable
  NetworkController getNetwork();

  /**
   * Returns the [[GlobalContextsController]]
   * for runtime configuration.
   *
   * @return the [[GlobalContextsController]] for
   *         this tracker
   */
  @NonNull
  GlobalContextsController getGlobalContexts();

  /**
   * Is the Tracker currently tracking events?
   *
   * @return Whether tracking is enabled
   */
  public boolean isTracking();

  /**
   * Pause the tracker.
   */
  public void pause();

  /**
   * Resume the tracker.
   */
  public void resume();

  /**
   * Start the replay thread.
   */
  public void startReplay();


  /**
   * Stop the replay thread.
   */
  public void stopReplay();

  /**
   * Track a pre-assembled Event.
   *
   * @param event any class extending [[Event]]
   */
  public void track(@NonNull Event event);

  /**
   * Track a custom event.
   *
   * @param customEventName
   *          CustomEvent eventName.
   *
   * @param properties
   *          Additional properties of CustomEvent.
   */
  public void trackCustomEvent(@NonNull String customEventName,
                               @NonNull String properties);

  /**
   * Track a revenue event.
   *
   * @param revenueEvent the revenue event to track
   */
  public void trackRevenueEvent(@NonNull ConvivaRevenueEvent revenueEvent);

  /**
   * Track a network event.
   *
   * @param networkData Object containing the network info
   */
  public void trackNetworkEvent(@NonNull NetworkData networkData);

  /**
   * Set custom tags
   *
   * @param tags
   *          the Key-value map of custom tags
   */
  void setCustomTags(@NonNull final Map<String, Object> tags);

  /**
   * Remove custom tags
   *
   * @param keys
   *          the keys of custom tags that want to be removed
   */
  void clearCustomTags(@NonNull final Set<String> keys);

  /**
   * Remove custom tags
   */
  void clearAllCustomTags();

  /**
   * Track a custom event.
   *
   * @param customEventName
   *          CustomEvent eventName.
   *
   * @param properties
   *          Additional properties of CustomEvent.
   */
  public void trackCustomEvent(@NonNull String customEventName,
                               @NonNull JSONObject properties);

  /**
   * Set content appeared time.
   *
   * @param timeInMs content appeared timestamp in milliseconds.
   */
  public void setContentAppearedTimestamp(long timeInMs);

  /**
   * Generates a traceparent identifier for a network request.
   *
   * @param requestUrl
   *          URL of the network request
   *
   * @return Generated traceparent ID
   */
  public String getTraceparentIdFor(@NonNull String requestUrl);

}
