/*
 * Decides whether a tracked event must be sent urgently and holds the emitter's flush-level and
 * batching constants. isUrgentEvent reads a schema string from a primitive or self-describing
 * event, getEventSchema cuts out its second "/" segment, and that segment, or for raw events the
 * payload's "name", is matched against a caller-supplied set, usually the one from
 * getRequiredUrgentEvents.
 */
package com.conviva.apptracker.emitter;

import com.conviva.apptracker.event.AbstractPrimitive;
import com.conviva.apptracker.event.AbstractSelfDescribing;
import com.conviva.apptracker.event.Event;
import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Instrumented
public class Util {
  public static final int FLUSH_ONLY_WHEN_EXCEED_LIMIT = 0;
  public static final int FLUSH_ONCE = 1;
  public static final int FLUSH_ALL = 2;

  public static final String URGENT_EVENT_REQUIRED_APPLICATION_ERROR = "ae";
  public static final String URGENT_EVENT_REQUIRED_APPLICATION_BACKGROUND = "abg";
  public static final String URGENT_EVENT_RAW_EVENT = "re";

  public static final long BYTE_LIMIT_POST_BATCHING_ENABLED = 250000L;
  public static final long BYTE_LIMIT_POST_BATCHING_DISABLED = 40000L;
  public static final boolean BATCHING_ENABLED_DEFAULT = true;
  public static final int BATCHING_INTERVAL_DEFAULT = 5;
  public static final int BATCHING_TIMER_JITTER_RANGE = 6;

  // Flush levels for events
  @Retention(RetentionPolicy.SOURCE)
  @Instrumented
  public @interface EventsFlushLevel {}

  // Returns the second path segment of the schema, or null if it can't be parsed
  private static String getEventSchema(String schema) {
    String eventName = null;
    if (schema == null || schema.isEmpty()) {
      return null;
    }

    try {
      String[] array = schema.split("/");
      // At least three segments are needed: "cv/re/1-0-1" splits into ["cv", "re", "1-0-1"] and
      // yields "re", while "cv/re" yields null.
      if (array.length > 2) {
        eventName = array[1];
      }
    } catch (Exception e) {
      Logger.e("Emitter Util", " Fail to parse schema: " + e.getLocalizedMessage());
    }

    return eventName;
  }

  /**
   * Supplies the names of the events that require urgent sending.
   *
   * @return the set of urgent event names.
   */
  public static Set<String> getRequiredUrgentEvents() {
    // A new set is built on every call, so a caller that changes it does not affect other callers.
    Set<String> ruleSet = new HashSet<>();
    ruleSet.add(URGENT_EVENT_REQUIRED_APPLICATION_ERROR);
    ruleSet.add(URGENT_EVENT_REQUIRED_APPLICATION_BACKGROUND);

    return ruleSet;
  }

  public static boolean isUrgentEvent(Event event, Set<String> urgentEvents) {
    String schema = null;
    // Primitive events carry no schema, so their name is parsed the same way; any other event type
    // leaves schema null and is not urgent.
    if (event instanceof AbstractPrimitive) {
      schema = ((AbstractPrimitive) event).getName();
    } else if (event instanceof AbstractSelfDescribing) {
      schema = ((AbstractSelfDescribing) event).getSchema();
    }

    if (schema == null) return false;

    String eventName = getEventSchema(schema);

    if (eventName == null) return false;

    // Raw events share one segment, so the real name comes from the payload's "name" entry instead
    // of the schema.
    if (eventName.equals(URGENT_EVENT_RAW_EVENT)) {
      Map<String, Object> dataPayload = event.getDataPayload();
      Object name = dataPayload.get("name");
      if (name instanceof String) {
        return urgentEvents.contains(name);
      }
    } else {
      return urgentEvents.contains(eventName);
    }
    // Reached only for a raw event whose payload has no String "name".
    return false;
  }
}
