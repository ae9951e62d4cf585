package com.conviva.apptracker.emitter;

import androidx.annotation.NonNull;

import com.conviva.apptracker.payload.Payload;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

/**
 * An EventStore lets you save events
 * so they can be sent together in a single request.
 */
@Instrumented
public interface EventStore {

  /**
   * Adds an event to the event store.
   *
   * @param payload an event which has been converted
   *         into key-value pair form
   */
  void add(@NonNull Payload payload);

  /**
   * Should return up to `queryLimit` unsent events from the event store.
   */
  @NonNull
  List<EmitterEvent> getEmittableEvents(int queryLimit);

  /**
   * Should return unsent events from the event store
   * within the given size limit.
   */
  @NonNull
  List<EmitterEvent> getEmittableEventsBySizeLimit(int bytesLimit);

  /**
   * Should return the total number of events
   * in the event store.
   */
  long getSize();

  /**
   * Should remove the event
   * with matching ID from the event store.
   *
   * @param index the ID of the event in
   *         the event store
   */
  boolean removeEvent(long index);

  /**
   * Should remove all events with matching IDs
   * from the event store.
   *
   * @param indices an Array of IDs
   *         for events in the event store
   */
  boolean removeEvents(@NonNull List<Long> indices);

  /**
   * Should remove / delete all events from the event store.
   */
  boolean removeAllEvents();

  /**
   * Closes the event store.
   */
  void close();
}
